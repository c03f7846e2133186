/*
 * Holds text as a list value and parses it as an int only when asked, so int reads fail on
 * non-digit text.
 */
package de.calrovio.list;

public class StringValue extends ListValue 
{
	private static final String EMPTY_STRING = "";
	private String value = null;
		
	/** Creates an empty String object.
	 */
	public StringValue()
	{
		setStringValue(new String(EMPTY_STRING));
	}
	
	/** Creates a new String object with the String input
	 */
	public StringValue(String newValue)
	{
		setStringValue(newValue);
	}
	
	@Override
	public String getValueAsString()
	{
		return value;
	}
	
	@Override
	public int getValueAsInt()
	{
		return Integer.parseInt(value);
	}

	
	@Override	
	public boolean isNumeric()
	{
		// Numeric means Integer.parseInt accepts the text, for example "-12" but not "1.5" or "
		// 7".
		boolean ret = true;
		try
		{
			getValueAsInt();
		}
		catch (NumberFormatException e) 
		{
			ret = false;
		}
		return ret;
	}
	
	@Override
	public void setIntValue(int value)
	{
		setStringValue(new String(Integer.toString(value)));
	}
	
	@Override
	public void setStringValue(String newString)
	{
		// A null argument throws NullPointerException here, because the String copy constructor
		// reads it.
		value = new String(newString);
	}
	
}
