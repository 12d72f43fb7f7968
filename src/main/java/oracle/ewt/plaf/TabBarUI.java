package oracle.ewt.plaf;

import oracle.ewt.button.PushButton;
import oracle.ewt.graphics.ImageSet;
import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.painter.Painter;
import oracle.ewt.util.ImmInsets;

/**
 * The UI of a tab bar: its tab painters, overlap, scroll button and drop-down menu.
 */
public interface TabBarUI extends ComponentUI
{
  /**
   * The painter of a tab, which may differ for the first and the last tab.
   */
  public Painter getTabPainter(LWComponent component, boolean atStart,
                               boolean atEnd);

  /**
   * The pixels by which neighbouring tabs overlap.
   */
  public int getTabOverlap(LWComponent component);

  /**
   * How far the selected tab reaches out past the others.
   */
  public ImmInsets getSelectedItemOutsets(LWComponent component);

  /**
   * The button used to scroll the tabs.
   */
  public PushButton getScrollButton(LWComponent component);

  /**
   * The images of the scroll button, chosen by the left and right flags.
   */
  public ImageSet getScrollImageSet(LWComponent component, boolean left,
                                    boolean right);

  /**
   * Shows the menu of all tabs under the button.
   */
  public void showDropDownMenu(LWComponent component, LWComponent button);
}
