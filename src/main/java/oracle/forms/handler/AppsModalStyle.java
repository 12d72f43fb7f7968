/*
 * Mouse-grab policy for modal windows that exempts one scroll box and defers to SystemModalStyle
 * for all other events. getAppsModalStyle keeps one shared instance and replaces it whenever a
 * different scroll box is passed, so only the box from the latest call is exempt.
 */
package oracle.forms.handler;

import java.awt.Component;
import java.awt.event.MouseEvent;

import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.ewt.lwAWT.lwWindow.SystemModalStyle;
import oracle.ewt.scrolling.scrollBox.ScrollBox;

public class AppsModalStyle extends SystemModalStyle {

  protected AppsModalStyle(ScrollBox scrollBox) {
    _box = scrollBox;
  }

  private LWWindow _getCompWindow(Component comp) {
    while (comp != null) {
      if (comp instanceof LWWindow)
        return (LWWindow)comp;
      comp = comp.getParent();
    }
    return null;
  }


  public static AppsModalStyle getAppsModalStyle(ScrollBox scrollBox) {
    if (null == _sAppsStyle || _sAppsStyle._box != scrollBox)
      _sAppsStyle = new AppsModalStyle(scrollBox);
    return _sAppsStyle;
  }

  public boolean grabMouseEvent(LWWindow target, MouseEvent e) {
    Component comp = e.getComponent();
    Component parent = comp.getParent();
    // Events inside any LWWindow get the superclass rule, even when that window lies within the
    // scroll box.
    if (_getCompWindow(comp) != null) {
      return super.grabMouseEvent(target,e);
    }

    if (comp instanceof ScrollBox && comp == _box) {
      return false;
    }

    // Walks every ancestor, so events on any descendant of the scroll box also return false.
    while (parent != null) {
      if (parent instanceof ScrollBox && parent == _box )
        return false;
      parent = parent.getParent();
    }

    return super.grabMouseEvent(target,e);
  }

  private static AppsModalStyle _sAppsStyle;
  private ScrollBox _box;
}
