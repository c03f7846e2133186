/*
 * Holds a plain int as a list value, gives it as decimal text on demand and always reports itself
 * numeric.
 */
package de.calrovio.list;

public class IntValue extends ListValue 
{
	private int fValue = 0;
		
	public IntValue()
	{
	}
	
	public IntValue(int value)
	{
		setIntValue(value);
	}
	
	@Override
	public String getValueAsString()
	{
		return Integer.toString(getValueAsInt());
	} 
	
	@Override
	public int getValueAsInt()
	{
		return fValue;
	}

	@Override
	public boolean isNumeric()
	{
		return true;
	}
	
	@Override
	public void setIntValue(int value)
	{
		fValue = value;
	}
	
	@Override
	public void setStringValue(String value)
	{
		// Text that is not a decimal int makes Integer.parseInt throw NumberFormatException.
		setIntValue(Integer.parseInt(value));
	}
	
}
