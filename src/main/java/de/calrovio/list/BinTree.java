package de.calrovio.list;

/** The entry point for low-cost sorting an array of items.
 * Sorting is executed immediately while the values were added into the BinTree.
 * Using a very low space of memory.
 */
public class BinTree 
{
	private BinTreeElement root = null;	//the first element of the three
	private int	   		   count = 0;			//the counted amout of elements
	
	/** Creates a new instance of a binary tree.
	 * Duplicates are not skipped.
	 */
	public BinTree()
	{
		// The root starts uninitialised; the first added value fills it instead of creating a
		// child node.
		setRoot(new BinTreeElement());
	}
	
	/** Creates a new instance of a binary tree.
	 * If skipDuplicates set to true, duplicates/elements which match an already existing element were not added
	 */
	public BinTree(boolean skipDuplicates)
	{
		// The duplicate flag is copied into every child created below this root.
		setRoot(new BinTreeElement(skipDuplicates));
	}
	
	/** Creates a new instance of a BinTree object with the values from 
	 * the input List object. Sorting is executed immediately while the
	 * values are added into the BinTree.
	 */
	public BinTree(List list)
	{
		// Always keeps duplicates, and values are compared by their int value, so every list item
		// must parse as an int.
		setRoot(new BinTreeElement());
		copyFromList(list);
	}
	
	protected void setRoot(BinTreeElement root)
	{
		this.root = root;
	}
	
	protected BinTreeElement getRoot()
	{
		return this.root;			
	}
	
	/** Adds the "RawString" representation of the value to the tree.
	 * Building of the Sorted list happens immediately and recursively while adding the values.
	 */
	public void addValue(int value)
	{
		addListValue(new IntValue(value));
	}
	
	/** Adds the "RawString" representation of the value to the tree.
	 * Building of the Sorted list happens immediately and recursively while adding the values.
	 */
	public void addValue(String value)
	{
		addListValue(new StringValue(value));
	}
	
	/** Adds the value to the tree and counts it, unless the root drops it as a duplicate.
	 */
	private void addListValue(ListValue value)
	{
		if(!getRoot().isInited() || !getRoot().getSkipDuplicates() || !getRoot().canFindValue(value.getValueAsInt()))
			count ++;
		getRoot().addValue(value);
	}
	
	/** Prints all elements to the StdOut.
	 * Numeric values will be printed followed by a line break.
	 * 
	 */
	public void printList()
	{
		getRoot().printElement();
	}
	
	/** Adds all elements of the given list to the tree.
	 * 
	 */
	public void copyFromList(List list)
	{
		for(int i=0;i<list.getCount();i++)
		{
			// Each item is re-added as its string, so in a plain BinTree it is parsed back to an
			// int when compared.
			addValue(list.getAsStringByIndex(i));
		}
	}
	
	/** Returns all elements as a new list.
	 * The elements are appended in sorted order.
	 */
	public List getAsList()
	{
		// The tree is walked in order (left, node, right), so the new list is ascending; an
		// empty tree gives an empty list.
		List retList = new SinglePointerList();
		getRoot().appendToList(retList);
		return retList;
	}
	

	/** Finds the given value by comparing from the root,
	 * to the end of the subTree.
	 * 
	 */
	public boolean containsValue(int value)
	{
		// The search compares by int value only; an empty tree holds no value.
		return getRoot().canFindValue(value);
	}
	
	/** Returns the real count of elements added till now to the BinTree.
	 * 
	 */
	public int getCount()
	{
		return this.count;
	}

}
