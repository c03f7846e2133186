package de.calrovio.list;

/**
 * abstract list value.
 * 
 *
 */
public abstract class ListValue {

  /**
   * constructor.
   */
  public ListValue() {

  }

  public abstract String getValueAsString();

  public abstract int getValueAsInt();

  /**
   * is the value an numeric value (int / word / char / ...)?
   *
   * @return numeric or not
   */
  public abstract boolean isNumeric();

  /**
   * Both setters replace the whole stored value.
   */
  public abstract void setIntValue(int _value);

  public abstract void setStringValue(String _Value);
}
