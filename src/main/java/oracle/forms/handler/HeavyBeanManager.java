/*
 * Hosts a heavyweight bean in a plain AWT Panel that replaces the contents of the bean's original
 * parent, and keeps that panel clipped to what is really visible. The constructor records the
 * parent, moves the bean into the hidden panel and registers this object on every ancestor. Any
 * later move, resize, show, hide, add or remove recomputes visibility or clipping. The panel
 * shrinks to the part of the container that lies inside each ancestor and is not covered by
 * sibling windows stacked in front. The bean is shifted by the opposite amount so its content
 * stays in place. The ancestor list is built once, in the constructor.
 */
package oracle.forms.handler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.Vector;

import oracle.ewt.lwAWT.lwWindow.DesktopContainer;
import oracle.ewt.lwAWT.lwWindow.LWWindow;
import oracle.forms.ui.BeanManager;

public class HeavyBeanManager implements
    ComponentListener,
    ContainerListener
{
  private Component  mBean;
  private BeanManager mManager;
  private Panel      mPanel;
  private Container  mParents[];
  private Container  mContainer;


  public HeavyBeanManager(Component bean,BeanManager manager) {
    mBean = bean;
    // The parent must be read before the bean is moved into the panel, because that move changes
    // getParent.
    mContainer = getBean().getParent();
    mPanel = new Panel(null);
    mManager = manager;
    // The null layout lets updateClipping set the panel's bounds by hand; removeAll leaves the
    // panel as the container's only child.
    getContainer().setLayout(null);
    getContainer().removeAll();
    getContainer().add(getPanel());
    getContainer().addComponentListener(this);
    getPanel().setVisible(false);
    getPanel().add(getBean());
    updateAll();
  }

  /**
   * Each window added to a watched desktop gets this listener, so its later moves also re-clip.
   */
  public void componentAdded(ContainerEvent ce) {
    updateLocation();
    ce.getChild().addComponentListener(this);
  }

  public void componentHidden(ComponentEvent e) {
    updateVisibility();
  }

  public void componentMoved(ComponentEvent e) {
    updateLocation();
  }

  public void componentRemoved(ContainerEvent ce) {
    updateLocation();
    ce.getChild().removeComponentListener(this);
  }

  public void componentResized(ComponentEvent e) {
    updateLocation();
  }

  public void componentShown(ComponentEvent e) {
    updateVisibility();
  }

  public final Component getBean() {
    return mBean;
  }

  public final Container getContainer() {
    return mContainer;
  }

  public final Container getPanel() {
    return mPanel;
  }

  private void updateAll() {
    updateParents();
    updateVisibility();
    updateLocation();
  }

  // Clips the heavyweight panel to the area left visible by every ancestor
  // and by sibling windows stacked above an enclosing LWWindow.
  private void updateClipping() {
    // Without a displayable peer there are no valid bounds to clip against, so nothing changes.
    if(!getPanel().isDisplayable() ||
       getPanel().getColorModel() == null) {
      return;
    }
    Rectangle bounds = getContainer().getBounds();
    int loffset = -bounds.x;
    int toffset = -bounds.y;
    int left = 0;
    int top = 0;
    int right = bounds.width;
    int bottom = bounds.height;
    for(int i = 0;i < mParents.length;i++) {
      Rectangle prect = mParents[i].getBounds();
      if(loffset > left) {
        left = loffset;
      }
      if(toffset > top) {
        top = toffset;
      }
      if(right > (loffset + prect.width)) {
        right = loffset + prect.width;
      }
      if(bottom > (toffset + prect.height)) {
        bottom = toffset + prect.height;
      }
      if(mParents[i] instanceof LWWindow) {
        Container parent = mParents[i].getParent();
        if(parent != null) {
          Component comps[] = parent.getComponents();
          // Siblings with a lower index are in front of the window in AWT stacking order, so only
          // those come before it in this loop and can cover it.
          for(int j = 0;comps[j] != mParents[i];j++) {
            Rectangle crect = comps[j].getBounds();
            // Sibling bounds are in the parent's coordinates; the parent's origin in container
            // space is loffset minus the window's own position.
            crect.x += loffset - prect.x;
            crect.y += toffset - prect.y;
            if(comps[j].isVisible() &&
                left < (crect.x + crect.width) &&
                crect.x <= right &&
                top < (crect.y + crect.height) &&
                crect.y <= bottom) {
              // Cutting an overlap out of a rectangle can leave an L shape, so two cuts are tried.
              // The first prefers horizontal cuts and the second vertical ones, and the larger
              // remaining area wins, with ties kept by the first. Example: visible area 100x50 and
              // a sibling covering x 60..120, y 0..10 give 60x50 = 3000 horizontally and 100x40 =
              // 4000 vertically, so the vertical cut is used.
              int current_left  = left;
              int current_right = right;
              int current_top   = top;
              int current_bottom= bottom;
              if(right > (crect.x + crect.width)) {
                left = crect.x + crect.width;
              } else if(left < crect.x) {
                right = crect.x;
              } else if(bottom > (crect.y + crect.height)) {
                top = crect.y + crect.height;
              } else if(top < crect.y) {
                bottom = crect.y;
              } else {
                left = right;
              }
              if(current_bottom > (crect.y + crect.height)) {
                current_top = crect.y + crect.height;
              } else if(current_top < crect.y) {
                current_bottom = crect.y;
              } else if(current_right > (crect.x + crect.width)) {
                current_left = crect.x + crect.width;
              } else if(current_left < crect.x) {
                current_right = crect.x;
              } else {
                current_top = current_bottom;
              }
              int new_size = 0;
              if(current_left < current_right &&
                  current_top < current_bottom) {
                new_size = (current_right - current_left) *
                    (current_bottom - current_top);
              }
              int old_size = 0;
              if(left < right && top < bottom) {
                old_size = (right - left) * (bottom - top);
              }
              if(new_size > old_size) {
                left = current_left;
                right = current_right;
                top = current_top;
                bottom = current_bottom;
              }
              if(left >= right || top >= bottom) {
                break;
              }
            }
          }
        }
      }
      // An empty area cannot grow again, so outer ancestors are skipped.
      if(left >= right || top >= bottom) {
        break;
      }
      loffset -= prect.x;
      toffset -= prect.y;
    }
    getPanel().setBounds(left , top ,
                          right - left ,bottom - top);
    // The bean keeps the container's full size, offset by the clip origin, so it lines up with the
    // container while the panel shows only the visible part.
    getBean().setBounds( -left ,-top , bounds.width ,bounds.height);
  }

  private void updateLocation() {
    // The panel is hidden while its bounds change and shown again only if it was visible before.
    boolean visible = getPanel().isVisible();
    if(visible) {
      getPanel().setVisible(false);
    }
    getPanel().setLocation(1,0);
    getPanel().setLocation(0,0);
    updateClipping();
    if(visible) {
      getPanel().setVisible(true);
    }
  }

  /**
   * Listeners from an earlier chain are removed first, so no component gets a second registration.
   * Ancestors are stored nearest first, which updateClipping needs for its offsets to add up.
   */
  private void updateParents() {
    if(mParents != null) {
      for(int i = 0;i < mParents.length;i++) {
        if(mParents[i] instanceof DesktopContainer) {
          mParents[i].removeContainerListener(this);
          Component children[] = mParents[i].getComponents();
          for(int j = 0;j < children.length;j++) {
            children[j].removeComponentListener(this);
          }
        }
        mParents[i].removeComponentListener(this);
      }
    }
    Component parent = getContainer().getParent();
    Vector list = new Vector();
    while(parent != null) {
      list.addElement(parent);
      parent = parent.getParent();
    }
    mParents = new Container[list.size()];
    list.copyInto(mParents);
    for(int i = 0;i < mParents.length;i++) {
      if(mParents[i] instanceof DesktopContainer) {
        mParents[i].addContainerListener(this);
        Component children[] = mParents[i].getComponents();
        for(int j = 0;j < children.length;j++) {
          children[j].addComponentListener(this);
        }
      }
      mParents[i].addComponentListener(this);
    }
  }

  /**
   * The panel is shown only when every ancestor is visible; with no ancestors it is shown.
   */
  private void updateVisibility() {
    boolean shown = true;
    for(int i = 0;i < mParents.length;i++) {
      if(!mParents[i].isVisible()) {
        shown = false;
        break;
      }
    }
    getPanel().setVisible(shown);
  }
}
