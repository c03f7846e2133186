package de.calrovio.list;

public abstract class List 
{
	/**
	 * Stays -1 until a getFirst, getLast or getByIndex call sets the cursor.
	 */
	private int  fPos = -1;		//the pointer position in the list
	private int  fCount = 0;	//number of items in the list
	
	protected abstract ListValue getFirstItem();
	protected abstract ListValue getLastItem();
	protected abstract ListValue getItemByIndex(int index);
	
	/**
	 * Subclasses only store the item; addValue increases the count itself, so addItem must not.
	 */
	protected abstract void addItem(ListValue newItem);
	
	protected void decreaseCount()
	{
		fCount --;
	}
	
	
	/** Returns the first item of the list as ListValue object.
	 * 
	 */
	public ListValue getFirst()
	{
		fPos = 0;
		return getFirstItem();
	}

	/** Returns the last item of the list as ListValue object.
	 * 
	 */
	public ListValue getLast()
	{
		// On an empty list this sets the cursor to -1, the same as its start value.
		fPos = fCount - 1;
		return getLastItem();
	}

	/** Returns the next item relative to the last call from the corresponding "getXXX" functions
	 * from the list as ListValue object. If there aren't any elements left, the last element is returned. 
	 */
	public ListValue getNext()
	{
		ListValue ret = null;
		
		// Once the cursor is at the last index, further calls keep returning the last item without
		// moving it.
		if(fPos < fCount - 1)
			ret = getItemByIndex(++ fPos);
		else
			ret = getLastItem();
		
		return ret;
	}

	/** Returns the item of the list at the position of the given index  as ListValue object.
	 * If there aren't any elements left, the first / last element will be returned by the corresponding
	 * index parameter (index < 0 (smaller), index > count - 1 (bigger))
	 */
	public ListValue getByIndex(int index)
	{
		int pos = index;
		
		// The index is clamped to the valid range. Example: with 3 items, -2 reads index 0 and 7
		// reads index 2. An empty list clamps to -1.
		if(index < 0)
			pos = 0;
		if(index > fCount - 1)
			pos = fCount - 1;
	
		fPos = pos;
		
		return getItemByIndex(pos);
	}
	
	/** Returns the first item of the list as String object.
	 * 
	 */
	public String getFirstAsString()
	{
		return getFirst().getValueAsString();
	}

	/** Returns the last item of the list as String object.
	 * 
	 */
	public String getLastAsString()
	{
		return getLast().getValueAsString();
	}

	/** Returns the next item relative to the last call from the corresponding "getXXX" functions
	 * from the list as String object. If there aren't any elements left, the last element is returned. 
	 */
	public String getNextAsString()
	{
		return getNext().getValueAsString();
	}

	/** Returns the item of the list at the position of the given index  as String object.
	 * If there aren't any elements left, the first / last element will be returned by the corresponding
	 * index parameter (index < 0 (smaller), index > count - 1 (bigger))
	 */
	public String getAsStringByIndex(int index)
	{
		return getByIndex(index).getValueAsString();
	}
	
	/** Returns the first item of the list as Integer object.
	 * An exception is called if there isn't a first item.
	 */

	public int getFirstAsInt()
	{
		return getFirst().getValueAsInt();
	}

	/** Returns the last item of the list as Integer object.
	 * An exception is called if there isn't a last item.
	 * 
	 */
	public int getLastAsInt()
	{
		return getLast().getValueAsInt();
	}

	/** Returns the next item relative to the last call from the corresponding "getXXX" functions
	 * from the list as Integer object. If there aren't any elements left, the last element is returned. 
 	* An exception is called, if the element can not converted into an int.
	 */
	public int getNextAsInt()
	{
		return getNext().getValueAsInt();
	}
	
	/** Returns the item of the list at the position of the given index as Integer object.
	 * If there aren't any elements left, the first / last element will be returned by the corresponding
	 * index parameter (index < 0 (smaller), index > count - 1 (bigger))
 	 * An exception is called, if the element can not converted into an int.
	 */
	public int getNextAsIntByIndex(int index)
	{
		return getByIndex(index).getValueAsInt();
	}
	
	
	/** Returns the position relative to the last call from the corresponding "getXXX" functions
	 * from the list as ListValue object as Integer object.
	 */
	public int getPosition()
	{
		return fPos;
	}
	
	/** Returns the count of items in the list (real count).
	 */
	public int getCount()
	{
		return fCount;
	}

	/** Adds the new value to the list.
	 */
	public void addValue(ListValue newItem)
	{
		addItem(newItem);
		fCount ++;
	}
	
	/** Adds the new String value to the list.
	 */
	public void addValue(String newItem)
	{
		addValue(new StringValue(newItem));
	}
	
	/** Adds the new Integer value to the list.
	 */
	public void addValue(int newItem)
	{
		addValue(new IntValue(newItem));
	}
	
	
	/** Prints all elements to the StdOut.
	 * Numeric values will be printed followed by a line break.
	 * 
	 */
	public void printList()
	{
		// Reads each item by index, which also moves the cursor to the last item printed.
		for(int i=0;i<fCount;i++)
			System.out.println(getAsStringByIndex(i));
	}
	
	/** Appends all elements to the Collection.
	 * 
	 */
	public void copyFromList(List list)
	{
		// Uses getByIndex, so the source list's cursor ends at its last item.
		for(int i=0;i<list.getCount();i++)
			addValue(list.getByIndex(i));
		
	}
	
	/** Appends all elements to the Collection.
	 * 
	 */
	public void copyFromArray(int[] array)
	{
		for(int i=0;i<array.length;i++)
			addValue(array[i]);
	}
	
	/** Appends all elements to the Collection.
	 * 
	 */
	public void copyFromArray(byte[] array)
	{
		// Each byte is widened to int, so negative bytes stay negative.
		for(int i=0;i<array.length;i++)
			addValue(array[i]);
	}
	

	
	/** Returns the collection as an integer array.
	 * 
	 */
	public int[] getListAsIntArray()
	{
		int[] retArray = new int[getCount()];
		
		for(int i=0;i<getCount();i++)
			retArray[i] = getNextAsIntByIndex(i);
		
		return retArray;
	}
	
	/** Deletes the collection map value by the given index position.
	 * 
	 */
	public abstract void delete(int index);
	
	
	/** Returns a new instance of a List, including all elements of the former list, sorted by their Integer value.
	 */
	public List getSortedByInt()
	{
		// Values are compared as ints, so every item must parse as an int. The result holds the
		// values as strings.
		BinTree sortingList = new BinTree(this);
		return sortingList.getAsList();
	}
	
	/** Returns a new instance of a List, including all elements of the former list, sorted by their String value.
	 * Warning: In the current implementation the space-character is also treated. ("A7" comes after "A" but before "AA").
	 */
	public List getSortedByString()
	{
		// Uses lexicographic compareTo, so "10" sorts before "9". Duplicates are always kept.
		BinTree sortingList = new BinTreeString(this);
		return sortingList.getAsList();
	}

}
