/*
 * Contract for a view that a handler initializes and then drives: it paints and repaints regions,
 * holds child UI objects at z positions, registers listeners by event type, hit-tests points,
 * exchanges property values by ID and is finally destroyed.
 */
package oracle.forms.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.EventListener;

import oracle.ewt.lwAWT.LWComponent;
import oracle.forms.handler.IHandler;
import oracle.forms.properties.ID;

public interface IView 
{
  public static final Color DEFAULT_COLOR = LWComponent.DEFAULT_COLOR;

  void init(IHandler handler);
  
  void paint(Graphics g);
      
  void add(Object uiobject, int z);

  void remove(Object uiobject);

  void removeAll();

  void addListener(Class type, EventListener listener);

  void removeListener(Class type, EventListener listener);
  
  boolean contains(int x, int y);

  boolean setProperty(ID id, Object value);
  
  Object getProperty(ID id);
  
  void destroy();
  
  void repaint(Rectangle clip);
}
