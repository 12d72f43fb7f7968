package oracle.ewt.header;

import javax.accessibility.AccessibleRole;

import oracle.ewt.access.AccessibleLWComponent;

/**
 * The accessible context of a {@link Header}. Only one may exist per header.
 * @see Header#getAccessibleHeader
 */
public class AccessibleHeader extends AccessibleLWComponent
{
  public AccessibleHeader(Header header)
  {
    super(header);
    // The header is told about this context as soon as it is made.
    header.attachAccessibleHeader(this);
  }

  public AccessibleRole getAccessibleRole()
  {
    // A header is exposed as a table.
    return AccessibleRole.TABLE;
  }
}
