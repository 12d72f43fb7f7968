package oracle.ewt.popup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

/**
 * Places popups relative to an area of a component, through the component's PopupOwner.
 *
 * An alignment is horizontal * 5 + vertical. Horizontal: 0 centered on the area, 1 to its left,
 * 2 to its right, 3 left edges aligned, 4 right edges aligned. Vertical: 0 centered, 1 above its
 * top, 2 below its bottom, 3 top edges aligned, 4 bottom edges aligned.
 */
public class PopupUtils
{
  private PopupUtils() { }

  /**
   * Returns the outermost PopupOwner holding the component, without looking past its Window, or
   * null when there is none.
   */
  public static PopupOwner findBottomPopupOwner(Component component)
  {
    // Keeps climbing after a match, so the outermost owner wins. Stops at the Window, which still
    // counts, so the owner of a parent window is never used.
    PopupOwner owner = null;
    for (Component c = component; c != null; c = c.getParent())
    {
      if (c instanceof PopupOwner)
        owner = (PopupOwner)c;
      if (c instanceof Window)
        break;
    }
    return owner;
  }

  /**
   * Takes a shown popup off the PopupOwner that holds it.
   */
  public static void hidePopup(Component popup)
  {
    // The nearest owner up the chain is the one asked to remove the popup; a popup with no parent
    // is left alone.
    for (Container c = popup.getParent(); c != null; c = c.getParent())
    {
      if (c instanceof PopupOwner)
      {
        ((PopupOwner)c).removePopup(popup);
        return;
      }
    }
  }

  public static PopupOwner displayPopupRelativeTo(Component component,
                                                  Component popup,
                                                  Rectangle area,
                                                  Dimension size,
                                                  int alignment)
  {
    return displayPopupRelativeTo(component, popup, area, null, size,
                                  new int[] { alignment });
  }

  public static PopupOwner displayPopupRelativeTo(Component component,
                                                  Component popup,
                                                  Rectangle area,
                                                  Dimension minimumSize,
                                                  Dimension size,
                                                  int alignment)
  {
    return displayPopupRelativeTo(component, popup, area, minimumSize, size,
                                  new int[] { alignment });
  }

  public static PopupOwner displayPopupRelativeTo(Component component,
                                                  Component popup,
                                                  Rectangle area,
                                                  Dimension size,
                                                  int[] alignments)
  {
    return displayPopupRelativeTo(component, popup, area, null, size,
                                  alignments);
  }

  /**
   * Shows the popup beside area (in the component's coordinates) at the first alignment where it
   * fits inside the owner. A null size means the popup's preferred size; the popup may shrink
   * towards minimumSize (null: its own minimum size) to fit. Returns the owner, or null when the
   * popup fits nowhere or the component has no owner.
   */
  public static PopupOwner displayPopupRelativeTo(Component component,
                                                  Component popup,
                                                  Rectangle area,
                                                  Dimension minimumSize,
                                                  Dimension size,
                                                  int[] alignments)
  {
    PopupOwner owner = findBottomPopupOwner(component);
    if (owner == null)
      return null;

    // Added before any fit is tried; a popup that fits nowhere is removed again below.
    owner.addPopup(popup);

    if (size == null)
      size = popup.getPreferredSize();
    if (minimumSize == null)
      minimumSize = popup.getMinimumSize();

    Component ownerComp = (Component)owner;
    // Bounds are checked against the owner's size, so the area moves into owner coordinates. For a
    // component at (30, 40) in the owner, area (5, 5, 20, 10) becomes (35, 45, 20, 10).
    Point origin = _translate(component, ownerComp);
    Rectangle target = new Rectangle(area.x + origin.x, area.y + origin.y,
                                     area.width, area.height);
    Dimension bounds = ownerComp.getSize();

    for (int i = 0; i < alignments.length; i++)
    {
      // alignment / 5 is the horizontal code and alignment % 5 the vertical one. For example, 7
      // gives 1 (left of the area) and 2 (below it).
      int[] h = _place(alignments[i] / 5, target.x, target.width,
                       size.width, minimumSize.width, bounds.width);
      int[] v = _place(alignments[i] % 5, target.y, target.height,
                       size.height, minimumSize.height, bounds.height);
      if (h != null && v != null)
      {
        // Bounds are set before showPopup, so showPopup sees a positive size and keeps it instead
        // of taking the preferred size.
        owner.setPopupBounds(popup, h[0], v[0], h[1], v[1]);
        owner.showPopup(popup, h[0], v[0]);
        return owner;
      }
    }

    // No alignment fit, or the array was empty: undo the addPopup above.
    owner.removePopup(popup);
    return null;
  }

  /**
   * Places a span of up to length (at least minLength) on one axis against [start, start +
   * areaLength), within [0, max). Spans beside the area (1, 2) only shrink; the others also slide
   * back inside. Returns {start, length}, or null when the span cannot fit.
   */
  static int[] _place(int position, int start, int areaLength,
                      int length, int minLength, int max)
  {
    int value;
    boolean beside = false;
    switch (position)
    {
      case 0:
        // Centering may start before the area. With start 100, areaLength 20 and length 60, value
        // is 100 + (-40) / 2 = 80.
        value = start + (areaLength - length) / 2;
        break;
      case 1:
        value = start - length;
        beside = true;
        break;
      case 2:
        value = start + areaLength;
        beside = true;
        break;
      case 3:
        value = start;
        break;
      case 4:
        value = start + areaLength - length;
        break;
      // A code outside 0 to 4 throws. An alignment of 25 or more gives horizontal code 5 or more,
      // and a negative alignment gives a negative code.
      default:
        throw new IllegalArgumentException("Illegal alignment");
    }

    if (beside)
    {
      // Shrinks towards the area, keeping the edge that touches it.
      if (position == 1 && value < 0)
      {
        // With start 30 and length 50, value is -20. The span shrinks to 30 at 0, still ending at
        // the area's start.
        length += value;
        value = 0;
      }
      else if (position == 2 && value + length > max)
      {
        // This can reach zero or less when the area ends at or past max; the check below rejects
        // that.
        length = max - value;
      }
    }
    else
    {
      // Caps the span to the axis, then slides it back inside. With max 200, value 180 and length
      // 50, value becomes 150.
      if (length > max)
        length = max;
      if (value + length > max)
        value = max - length;
      if (value < 0)
        value = 0;
    }

    // Rejects a span shrunk below minLength, an empty span, or one still outside [0, max).
    if (length < minLength || length <= 0 || value < 0 || value + length > max)
      return null;
    return new int[] { value, length };
  }

  private static Point _translate(Component from, Component to)
  {
    int x = 0;
    int y = 0;
    // Sums each location up to the target. If the target is not an ancestor, the sum runs to the
    // root.
    for (Component c = from; c != null && c != to; c = c.getParent())
    {
      Point location = c.getLocation();
      x += location.x;
      y += location.y;
    }
    return new Point(x, y);
  }
}
