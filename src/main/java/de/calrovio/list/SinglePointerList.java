package de.calrovio.list;

/** A list which stores the values in a list and using pointers to the first/next element.
 * 
 *
 */
public class SinglePointerList extends List
{
	private	SinglePointerItem fRoot = null;	//the current root element
	
	
	protected boolean isInited()
	{
		return fRoot != null;
	}
	
	/**
	 * Walks from the head without bounds checks, so an index past the end reads from a null node.
	 */
	protected SinglePointerItem getItemByIntex(int index)
	{
		SinglePointerItem ret = null;
		
		if(isInited())
		{
			int pos = 0;
			ret = fRoot;
			
			while(pos < index)
			{
				pos ++;			

				ret = ret.getNextItem();
			}
		}
		
		return ret;	
	}
	
	protected SinglePointerItem getLastSinglePointerItem()
	{
		SinglePointerItem ret = null;
		if(isInited())
			ret = getItemByIntex(getCount() - 1);
		return ret;
	}
	
	
	protected ListValue getFirstItem()
	{
		return fRoot.getValue();
	}
	
	/**
	 * Follows the links to the tail instead of using the count.
	 */
	protected ListValue getLastItem()
	{
		ListValue ret = null;
		if(isInited())
		{
			SinglePointerItem sItem = fRoot;
			
			while(sItem.hasNextItem())
				sItem = sItem.getNextItem();
			
			ret =  sItem.getValue();
		}
		return ret;
	}

	protected ListValue getItemByIndex(int index)
	{
		ListValue ret = null;
		
		if(isInited())
		{
			int pos = 0;
			SinglePointerItem sItem = fRoot;
			
			while(pos < index)
			{
				pos ++;
				sItem = sItem.getNextItem();
			}
			
			ret =  sItem.getValue();
		}
		return ret;		
	}
	
	/**
	 * Every append walks the list twice, once to find the tail and once inside appendItem, so
	 * building n items costs on the order of n squared steps.
	 */
	protected void addItem(ListValue newItem)
	{
		if(isInited())
			getLastSinglePointerItem().appendItem(newItem);
		else
			fRoot = new SinglePointerItem(newItem);
	}
	
	
	
	/** Deletes the element at the given index position.
	 */
	public void delete(int index)
	{
		SinglePointerItem deleteItem = null;	//the item following the deleted one
		SinglePointerItem modifyValue = null;	
		
		if(this.getCount() > 0)
		{
			// Removing the head just advances the root; with one item the root becomes null and
			// the list is empty again.
			if(index == 0)
			{
				modifyValue = fRoot;
				fRoot = modifyValue.getNextItem();
			}
			else
			{
				//load the item before the item, which should be deleted!
				modifyValue = getItemByIntex(index - 1);
				
				// For the last item the predecessor's next pointer becomes null.
				if(index != getCount() - 1)
					deleteItem = getItemByIntex(index + 1);
				
				modifyValue.replaceNextItem(deleteItem);
			}
			
			decreaseCount();
		}
	}
}
