/*
 * Listens for "active" property changes on windows and tells the desktop container to swap in the
 * window that sent the event.
 */
package oracle.ewt.lwAWT.lwWindow;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ActiveListener implements PropertyChangeListener {
    private final DesktopContainer container;

    ActiveListener(DesktopContainer container) {
        this.container = container;
    }

    public void propertyChange(PropertyChangeEvent e) {
        if ("active".equals(e.getPropertyName())) {
            LWWindow window = (LWWindow)e.getSource();
            // The event source is cast to LWWindow, so only LWWindow sources may register this
            // listener.
            container._swap(window);
        }
    }
}
