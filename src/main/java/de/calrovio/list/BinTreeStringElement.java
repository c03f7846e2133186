/*
 * Orders tree elements by comparing the string form of each value instead of its int value, so
 * values need not be numeric. The put overrides keep every child created below a string element,
 * so whole subtrees compare by string.
 */
package de.calrovio.list;

public class BinTreeStringElement extends BinTreeElement 
{
	
	public BinTreeStringElement()
	{
		super();
	}
	
	public BinTreeStringElement(ListValue value, boolean skipDuplicates)
	{
		super(value, skipDuplicates);
	}
	
	public BinTreeStringElement(int value)
	{
		super(value);
	}
	
	public BinTreeStringElement(String value)
	{
		super(value);
	}
	
	
	@Override
	protected void putLeft(ListValue value)
	{
		if(hasLeft())
			getLeft().addValue(value);
		else
			setLeft(new BinTreeStringElement(value, getSkipDuplicates()));
	}
	
	@Override
	protected void putRight(ListValue value)
	{
		if(hasRight())
			getRight().addValue(value);
		else
			setRight(new BinTreeStringElement(value, getSkipDuplicates()));
	}
	
	@Override
	public void addValue(ListValue value)
	{
		if(!isInited())
			initValue(value);
		else
		{
			String thisValue = getValue().getValueAsString();
			String newValue = value.getValueAsString();
			
			// compareTo is lexicographic, so "10" goes left of "9"; equal strings always go right
			// and are kept, whatever skipDuplicates says.
			if(newValue.compareTo(thisValue) < 0)
				putLeft(value);
			else
				putRight(value);
		}
	}
}
