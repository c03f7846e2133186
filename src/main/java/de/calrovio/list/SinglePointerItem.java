package de.calrovio.list;

/**
 * A node of a singly linked chain; the list only ever keeps a pointer to the head.
 */
public class SinglePointerItem 
{
	private ListValue 		  fValue = null;			//contains the current value object
	private SinglePointerItem fNextItem = null;
	

	public SinglePointerItem()
	{
	}
	
	public SinglePointerItem(ListValue newValue)
	{
		fValue = newValue;
	}
	
	public ListValue getValue()
	{
		return fValue;
	}
	
	public boolean hasNextItem()
	{
		return fNextItem != null;
	}
	
	public SinglePointerItem getNextItem()
	{
		return fNextItem;
	}
	
	/**
	 * Walks the chain recursively to its tail, so an append costs one call per node already in the
	 * chain.
	 */
	public void appendItem(ListValue newValue)
	{
		//check, if an item is already connected with this one.
		//If yes, then call their appendItem routine,
		//if no, then create a new SinglePointerItem and connect it
		
		if(hasNextItem())
			getNextItem().appendItem(newValue);
		else
			fNextItem = new SinglePointerItem(newValue);
	}
	
	/**
	 * Replaces the whole remaining chain after this node, so any nodes after the old next item are
	 * no longer reachable from here.
	 */
	public void replaceNextItem(SinglePointerItem newNextItem)
	{
		fNextItem = newNextItem;
	}
	

}
