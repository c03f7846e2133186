package de.calrovio.list;

/** The classic element of a binary tree.
 * Items will automatically sorted to the left/right
 * If the subelement does not exist, it automatically created
 */
public class BinTreeElement 
{
	/**
	 * Stays null until the first addValue or a value constructor fills it.
	 */
	private ListValue 			fValue = null;			//the value of this element
	/**
	 * Lets the root be created before any value exists, so the first add fills it instead of
	 * branching.
	 */
	private boolean 	  		fInited = false;		//bool flag which indicates if the value was iniatilised
	
	private BinTreeElement 		fLeft = null;			//left subtree
	private BinTreeElement 		fRight = null;			//right subtree
	/**
	 * Passed on to each newly created child, so one setting applies to the whole subtree.
	 */
	private boolean		   		fSkipDuplicates = false;
	
	/** Creates a new instance of an element of binary tree.
	 *  No skipping of duplicates / Elements which matches already added elements
	 */
	public BinTreeElement()							
	{
	}
	
	/** Creates a new instance of an element of binary tree.
	 * If skipDuplicates set to true, duplicates/elements which match an already existing element were not added
	 */
	public BinTreeElement(boolean skipDuplicates)
	{
		fSkipDuplicates = skipDuplicates;
	}
	
	/** Creates a new instance of a binary tree element.
	 * If skipDuplicates set to true, duplicates/elements which match an already existing element were not added 
	 */
	public BinTreeElement(ListValue value, boolean skipDuplicates)
	{
		fSkipDuplicates = skipDuplicates;
		initValue(value);
	}
	
	/**
	 * These two constructors always keep duplicates.
	 */
	public BinTreeElement(int value)
	{
		initValue(new IntValue(value));
	}
	
	public BinTreeElement(String value)
	{
		initValue(new StringValue(value));	
	}
	
	
	protected boolean getSkipDuplicates()
	{
		return fSkipDuplicates;
	}
	
	protected void setLeft(BinTreeElement subElement)
	{
		fLeft = subElement;
	}
	
	protected void setRight(BinTreeElement subElement)
	{
		fRight = subElement;
	}
	
	protected boolean isInited()
	{
		return fInited;
	}
	
	protected void initValue(ListValue value)
	{
		fValue = value;
		fInited = true;
	}
	
	protected boolean hasLeft()
	{
		return fLeft != null;
	}
	
	protected boolean hasRight()
	{
		return fRight != null;
	}
	
	/**
	 * Child nodes are created lazily; a new child takes this node's duplicate setting.
	 */
	protected void putLeft(ListValue value)
	{
		if(hasLeft())
			getLeft().addValue(value);
		else
			setLeft(new BinTreeElement(value, fSkipDuplicates));
	}
	
	protected void putRight(ListValue value)
	{
		if(hasRight())
			getRight().addValue(value);
		else
			setRight(new BinTreeElement(value, fSkipDuplicates));
	}
	
	public ListValue getValue()
	{
		return fValue;
	}
	
	/** Returns the value of the element as string object. 
	 * Numeric values were also converted to string.
	 */
	public String getValueAsString()
	{
		return fValue.getValueAsString();
	}
	
	/** Returns the value of the element as integer object. 
	 */
	public int getValueAsInt()
	{
		return fValue.getValueAsInt();
	}
	
	public BinTreeElement getLeft()
	{
		return fLeft;
	}
	
	public BinTreeElement getRight()
	{
		return fRight;
	}
	
	/**
	 * Values below this node go left; equal values go right unless duplicates are skipped, in
	 * which case they are dropped. Example: adding 5, 3, 5 puts 3 left and the second 5 right.
	 */
	public void addValue(ListValue value)
	{
		if(!isInited())
			initValue(value);
		else
		{
			// Both values are compared as ints, so a non-numeric string throws
			// NumberFormatException here.
			int thisValue = getValue().getValueAsInt();
			int newValue = value.getValueAsInt();
			
			if(newValue < thisValue)
				putLeft(value);
			else if((!fSkipDuplicates) || (newValue != thisValue))
				putRight(value);
		}
	}
	
	/**
	 * In-order walk, so values come out ascending; equal values keep the order they were added in.
	 */
	public void printElement()
	{			
		if(hasLeft())
			getLeft().printElement();
		
		// an empty tree's root holds no value
		if(isInited())
			System.out.println(getValue().getValueAsString());
		
		if(hasRight())
			getRight().printElement();
	}
	
	public void appendToList(List list)
	{
		if(hasLeft())
			getLeft().appendToList(list);
		
		if(isInited())
			list.addValue(getValueAsString());
		
		if(hasRight())
			getRight().appendToList(list);
	}
	
	/**
	 * Only the subtree on the side of the searched value is walked, so lookup follows a single
	 * path from the root.
	 */
	public boolean canFindValue(int value)
	{
		if(!isInited())
			return false;
		
		int thisValue = getValueAsInt();
		boolean ret = value == thisValue;
		
		if(!ret)
		{
			if(value < thisValue && hasLeft())
				ret = getLeft().canFindValue(value);
			
			if(value > thisValue && hasRight())
				ret = getRight().canFindValue(value);
		}
	
		return ret;
	}
}
