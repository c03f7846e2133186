/*
 * Sorts values by their string form, using a string-comparing root element.
 */
package de.calrovio.list;

public class BinTreeString extends BinTree
{
	public BinTreeString()
	{
		this.setRoot(new BinTreeStringElement());
	}

	public BinTreeString(List list)
	{
		this.setRoot(new BinTreeStringElement());
		copyFromList(list);
	}

}
