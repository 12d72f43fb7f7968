/*
 * Shows tool tips for registered components. One shared manager listens for mouse enter, exit,
 * press and move, and tracks the component under the mouse in _over. After a delay, a scheduled
 * task resolves a ToolTipSite and pops the tip up through PopupUtils. The value comes from the
 * LWComponent itself or from the registration table; a ToolTipClient value is asked for a site at
 * the mouse point only when the task runs. Each enter, and each move while a site is known,
 * replaces _task, so older tasks that still fire are ignored. The delay drops from the initial
 * value to the browse value after the first attempt and is reset on leave.
 */
package oracle.ewt.popup;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;

import oracle.ewt.lwAWT.LWComponent;
import oracle.ewt.thread.Task;
import oracle.ewt.thread.TaskEvent;
import oracle.ewt.thread.TaskScheduler;

/**
 * A class that can pop up a tool tip or description tool tip.
 *
 *
 */
public class ToolTipManager
{
    /**
     * Lazily creates one shared manager; later calls return the same instance.
     */
    public static ToolTipManager getToolTipManager()
    {
        if (_sToolTipManager == null)
            _sToolTipManager = new ToolTipManager();

        return _sToolTipManager;
    }

    /**
     * Registers a lightweight component, which supplies its own tool tip value.
     */
    public void registerComponent(LWComponent component)
    {
        // Only the mouse listener is added and no table entry is made, so enter relies on the
        // component's own getToolTipValue.
        _registerComponentImpl(component);
    }

    /**
     * Registers a component with a tool tip string.
     */
    public void registerComponent(Component component,
                                  String toolTipString)
    {
        _registerComponentImpl(component, toolTipString);
    }

    /**
     * Registers a component with a ToolTipClient.
     */
    public void registerComponent(Component component,
                                  ToolTipClient toolTipClient)
    {
        _registerComponentImpl(component, toolTipClient);
    }

    /**
     * Unregisters a component.
     */
    public void unregisterComponent(Component component)
    {
        _unregisterComponentImpl(component);
    }

    /**
     * Shows at the current mouse position.  This is useful for triggering
     * a tool tip from a keystroke.
     */
    public synchronized void show(Component component)
    {
        // Passes the point (0, 0), the component's top-left corner in its own coordinates, as the
        // mouse position.
        show(component, 0, 0);
    }

    /**
     * Shows a tooltip at a particular mouse position.
     */
    public synchronized void show(Component component, int x, int y)
    {
        // enter leaves any previous component and builds a fresh task and site before the point is
        // recorded and the task scheduled.
        enter(component);

        _lastPoint = new Point(x, y);
        schedule();
    }

    /**
     * Notifies the tool tip manager that the mouse is within the given
     * component. This will call leave() as appropriate.
     */
    public synchronized void enter(Component component)
    {
        // Only one component is tracked at a time. Leaving the old one hides its tip, clears the
        // site and resets the delay.
        if (_over != null)
            leave(_over);

        // A new Tsk makes any task already scheduled for the earlier component stale.
        _task = new Tsk();

        // Look for a ToolTipClient in the component.
        Object toolTipValue = null;

        // A value from the lightweight component itself takes precedence over the registration
        // table.
        if (component instanceof LWComponent)
            toolTipValue = ((LWComponent) component).getToolTipValue();

        if (toolTipValue == null)
            toolTipValue = _table.get(component);

        // A client's site is resolved later, at show time, using the mouse point; a plain value is
        // wrapped in a ToolTipSite at once.
        if (toolTipValue instanceof ToolTipClient)
        {
            _client = (ToolTipClient) toolTipValue;
            _site = null;
        }
        else
        {
            _client = null;

            if (toolTipValue == null)
                _site = null;
            else
                _site = new ToolTipSite(toolTipValue, null);
        }

        _over = component;

        // The motion listener is attached only while the mouse is over this component; leave
        // removes it.
        component.addMouseMotionListener(_impl);
    }

    /**
     * Hides the currently shown tool tip, if any.
     */
    public synchronized void hide()
    {
        // The owner is read before the field is cleared so its popup can still be removed
        // afterwards.
        PopupOwner owner = _owner;

        if (_task != null)
            TaskScheduler.getDefaultTaskScheduler().cancel(_task);

        _owner = null;

        if (owner != null)
            owner.removePopup((Component) _currentTip);
    }

    /**
     * Schedules the showing of the tool tip.
     */
    protected synchronized void schedule()
    {
        // If we're showing a tooltip already, don't do anything
        if (_owner == null)
            TaskScheduler.getDefaultTaskScheduler().schedule(_task, _getDelay());
    }

    /**
     * Cancel a pending show action.
     */
    protected synchronized void cancel()
    {
        PopupOwner owner = _owner;

        if (_task != null)
            TaskScheduler.getDefaultTaskScheduler().cancel(_task);

        _owner = null;

        if (owner != null)
            owner.removePopup((Component) _currentTip);

        // Unlike hide, cancel also drops the site, so a client is asked for a fresh site on the
        // next show.
        _site = null;
    }

    protected ToolTipManager()
    {
        // The first tip waits the longer initial delay of 500.
        _delay = _INITIAL_DELAY;
    }

    synchronized void _showToolTip(Task task)
    {
        // Only the latest task may show a tip; tasks replaced by a later enter or move return
        // here.
        if (task != _task)
            return;

        // A null _over means leave already ran. Past this point the delay becomes the short browse
        // delay, even if no tip ends up shown.
        if (_over == null)
            return;

        // Not first time use anymore
        _delay = _BROWSE_DELAY;

        // Work on local copies of the shared state.
        ToolTipClient client = _client;
        ToolTipSite site     = _site;
        int x                = _lastPoint.x;
        int y                = _lastPoint.y;

        // See if the entity info version lets us get something.
        if ((client != null) && (site == null))
            _site = site = client.getToolTipSite(_over, x, y);

        // A site obtained from the client is stored in _site, so later moves check it instead of
        // asking again. With no site, or a component not showing, nothing appears.
        if ((site == null) || (!_over.isShowing()))
            return;

        boolean isDefault = false;

        ToolTip toolTip = site.getToolTip();

        // Only a site without its own tip uses the shared single-line tip, and only that case may
        // fall back to the multi-line tip below.
        if (toolTip == null)
        {
            toolTip = _getDefaultToolTip();

            isDefault = true;
        }

        int[] alignments = site.getAlignments();

        if (alignments == null)
            alignments = _getAlignments();

        toolTip.setToolTipValue(site.getValue());

        Rectangle area = site.getArea();

        // Without an area, the whole component in its own coordinates, with origin (0, 0), is
        // used.
        if (area == null)
        {
            // Hack: tips are usually over their clients...
            area      = _over.getBounds();
            area.y    = 0;
            area.x    = 0;
        }

        // The mouse may have left the site between scheduling and running; then nothing is shown.
        if (! site.contains(x, y))
            // mouse has moved out of the site
            return;

        // The area grows to cover a cursor-sized square at the mouse point. For example, point
        // (40, 10) on a 30x20 area at the origin gives a 58x28 area.
        area.add(new Rectangle(x, y,
                               _CURSOR_SIZE,
                               _CURSOR_SIZE));

        _currentTip = toolTip;
        Component tipComponent = (Component) toolTip;

        if (isDefault)
        {
            // The preferred size is passed as both size arguments for the single-line tip.
            Dimension size = tipComponent.getPreferredSize();

            PopupOwner owner;

            owner = PopupUtils.displayPopupRelativeTo(_over,
                                                      tipComponent,
                                                      area, size, size,
                                                      alignments);

            // A null owner means the single-line tip could not be displayed, so the same value is
            // retried with the word-wrapping tip and no size.
            if (owner == null)
            {
              toolTip = MLLabelToolTip.getToolTip();
              toolTip.setToolTipValue(site.getValue());
              _currentTip = toolTip;
              tipComponent = (Component)toolTip;
              owner = PopupUtils.displayPopupRelativeTo(_over,
                  tipComponent, area, null, alignments);
            }

            // A non-null _owner makes schedule do nothing until hide, cancel or leave clears it.
            _owner = owner;
        }
        else
        {
            _owner = PopupUtils.displayPopupRelativeTo(_over,
                                                       tipComponent,
                                                       area, null, alignments);
        }
    }

    /**
     * Each Tsk is a distinct token: runTask passes itself so that _showToolTip can drop it unless
     * it is still _task.
     */
    private class Tsk implements Task


    {
        public void runTask(TaskEvent te)
        {
            _showToolTip(this);
        }
    }

    private void _registerComponentImpl(Component component,
                                        Object toolTip)
    {
        // Hashtable rejects null keys and values, so a null component or tool tip value throws
        // NullPointerException.
        _table.put(component, toolTip);
        component.addMouseListener(_impl);
    }

    private void _registerComponentImpl(LWComponent component)
    {
        component.addMouseListener(_impl);
    }

    private void _unregisterComponentImpl(Component component)
    {
        _table.remove(component);
        component.removeMouseListener(_impl);
    }

    private ToolTip _getDefaultToolTip()
    {
        return LabelToolTip.getToolTip();
    }

    /* Returns the delay currently */
    private int _getDelay()
    {
        return _delay;
    }

    /**
     * Returns the alignments to use.
     */
    private int[] _getAlignments()
    {
        return _sDefaultAlignments;
    }

    /**
     * Defers leave through the task scheduler with zero delay. Because leave checks _over again,
     * nothing happens if another component was entered in the meantime.
     */
    public void leaveLater(final Component comp)
    {
        if (_over == comp)
        {
            Task tmpTask = new Task()
            {
                public void runTask(TaskEvent te)
                {
                    leave(comp);
                }
            };

            TaskScheduler.getDefaultTaskScheduler().schedule(tmpTask, 0);
        }
    }

    /**
     * Notifies the tool tip manager that the mouse is no longer in the
     * component in question.
     */
    public void leave(Component component)
    {
        // The unlocked test skips locking for other components. It is repeated under the lock
        // because _over may change in between.
        if (_over == component)
        {
            synchronized(this)
            {
                Component c = _over;
                if (c == component)
                {
                    cancel();
                    c.removeMouseMotionListener(_impl);
                    _over  = null;
                    // The next component again waits the initial delay before its first tip.
                    _delay = _INITIAL_DELAY;
                }
            }
        }
    }

    /**
     * Called with component coordinates from mouseMoved. While a site is known, moving outside it
     * cancels the tip and clears the site, and a new Tsk replaces the old one so the show is timed
     * from this move.
     */
    void moved(int x, int y)
    {
        synchronized(this)
        {
            if (_site != null)
            {
                if (! _site.contains(x, y))
                    cancel();

                //  restart the task once we're in/out of the region.
                _task = new Tsk();
            }
        }
        // The latest point is kept for the task; schedule does nothing while a tip is up.
        _lastPoint = new Point(x, y);
        schedule();
    }

    /**
     * One listener instance serves every registered component, so register and unregister add and
     * remove the same object.
     */
    private final Impl _impl = new Impl(this);

    private static class Impl extends    MouseAdapter 
                              implements MouseMotionListener
    {
        private final ToolTipManager manager;

        private Impl(ToolTipManager manager)
        {
            this.manager = manager;
        }

        /**
         * Any press hides the tip and forgets the site.
         */
        public void mousePressed(MouseEvent me)
        {
            manager.cancel();
        }

        public void mouseEntered(MouseEvent me)
        {
            manager.enter((Component) me.getSource());
        }

        public void mouseExited(MouseEvent me)
        {
            manager.leave(me.getComponent());
        }

        /**
         * Drags are ignored, so no tip is scheduled while dragging.
         */
        public void mouseDragged(MouseEvent me)
        {
        }

        public void mouseMoved(MouseEvent me)
        {
            manager.moved(me.getX(), me.getY());
        }

    }

    /**
     * Non-null while a tip popup is displayed; used to remove it.
     */
    private PopupOwner   _owner;
    /**
     * Component the mouse is over, or null after leave.
     */
    private Component    _over;
    private ToolTip      _currentTip;
    /**
     * Resolved site for the current component; null when there is none or a client has not been
     * asked yet.
     */
    private ToolTipSite  _site;
    private ToolTipClient _client;
    /**
     * Most recent task; any other task that runs is ignored.
     */
    private Task         _task;
    private Point        _lastPoint;
    /**
     * _INITIAL_DELAY until a tip is attempted, then _BROWSE_DELAY until leave.
     */
    private int          _delay;
    /**
     * Maps each registered component to its String or ToolTipClient value.
     */
    private final Hashtable _table = new Hashtable();

    private static final int _INITIAL_DELAY = 500;
    private static final int _BROWSE_DELAY  = 20;
    /**
     * Side of the square added at the mouse point to the placement area.
     */
    private static final int _CURSOR_SIZE   = 18;
    /**
     * Default placement order for PopupUtils when the site gives no alignments.
     */
    private static final int[] _sDefaultAlignments =
                               {
                                  2,
                                  17,
                                  22,
                                  1,
                                  16,
                                  21,
                                  10,
                                  5
                               };

    private static ToolTipManager _sToolTipManager;
}
