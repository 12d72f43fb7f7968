/*
 * Carries a named event from a source object, where the name is either the given string or the
 * ID's toString value.
 */
package oracle.forms.ui;

import java.util.EventObject;

import oracle.forms.properties.ID;

public class CustomEvent
  extends EventObject
{
  private String mName;

  public CustomEvent(Object source, String name)
  {
    super(source);

    this.mName = name;
  }

  public CustomEvent(Object source, ID id)
  {
    super(source);

    this.mName = id.toString();
  }

  public String getName()
  {
    return this.mName;
  }
}
