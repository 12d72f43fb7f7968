package oracle.ewt.laf.oracle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import oracle.ewt.UIDefaults;
import oracle.ewt.button.PushButton;
import oracle.ewt.painter.PaintContext;

/**
 * A painter of ComboBox borders.
 */

public class ComboBoxBorderPainter extends OracleInsetBorderPainter
{
  /**
    Constructs a ComboBoxBorderPainter.
   */
  public ComboBoxBorderPainter()
  {
    super(true);
  }

  /**
    Paints the actual border with the specified PaintContext 
    at the specified bounding box.
   */

  protected void paintBorder(PaintContext context, Graphics g, 
                             int x, int y, int w, int h)
  {
    UIDefaults uiDefaults = context.getPaintUIDefaults();
    Color originalColor   = g.getColor();
    
    int maxBorderX = x + w - 1;
    int maxBorderY = y + h - 1;
    // The paint data "Button" must be a PushButton; anything else fails the cast, and null fails
    // at getBounds().
    PushButton button   = (PushButton) context.getPaintData("Button");
    Rectangle buttonBounds = button.getBounds();
    
    int buttonWidth    = buttonBounds.width;
    int buttonMinX     = buttonBounds.x;
    // An interior alignment of exactly 1.0 is treated as right to left, with the button at the
    // left edge.
    boolean rightToLeft = context.getInteriorAlignmentX()  == 1.0f;
                                 
    // Paint the default OracleComponent border first.  This will
    // *also* create the beveled "inset" effect for the rest of
    // the comboBox.
    super.paintBorder(context, g, x, y, w, h);

    // Branches on paint state bit 4; inside it, bit 1 clear selects the extra background lines.
    if ((context.getPaintState() & 4) != 0) 
    {
      boolean isSelected = (context.getPaintState() & 1) == 0;
      
      if (isSelected)
      {
        g.setColor(button.getBackground());
        
        // Parent components matching the button's background color need to see
        // some rounded edges.
        if (rightToLeft)
        {
          g.drawLine(x+1, y+2, x+1, maxBorderY - 2);
          g.drawLine(x+2, y+1, x+2, y+2);
          g.drawLine(x+2, maxBorderY - 1, x+2, maxBorderY - 2);
        }
        else
        {
          g.drawLine(maxBorderX-1, y+2, maxBorderX - 1, maxBorderY - 2);
          g.drawLine(maxBorderX-2, y+2, maxBorderX - 2, y+2);
          g.drawLine(maxBorderX-2, maxBorderY - 2, maxBorderX - 2, maxBorderY - 2);
        }  
        
        g.drawLine(buttonMinX + 2, y + 1, buttonMinX + buttonWidth - 2, y + 1);
        g.drawLine(buttonMinX + 2, maxBorderY - 1, buttonMinX + buttonWidth - 2, maxBorderY - 1);
      }
      
      // Dark two-pixel ticks at the top and bottom of the button edge next to the text area.
      g.setColor(uiDefaults.getColor(OracleColorScheme.CONTROL_SHADOW_DARK));
      if (rightToLeft)
      {
        g.drawLine(buttonMinX + buttonWidth - 2, y + 1, buttonMinX + buttonWidth - 1, y+1);
        g.drawLine(buttonMinX + buttonWidth - 2, maxBorderY - 1, buttonMinX + buttonWidth -1, maxBorderY - 1);
      }
      else
      {
        g.drawLine(buttonMinX, y + 1, buttonMinX + 1, y+1);
        g.drawLine(buttonMinX, maxBorderY - 1, buttonMinX + 1, maxBorderY - 1);
      }
    }
    else
    {
      g.setColor(uiDefaults.getColor(OracleColorScheme.CONTROL_SHADOW_DARK));
      // Vertical shadow one pixel in from the right edge.
      g.drawLine(maxBorderX - 1, y + 2, maxBorderX - 1, maxBorderY - 3);
      
      // Shadow along the bottom right corner and bottom edge.
      if ((context.getPaintState() & 2) != 0)
      {
        g.drawLine(maxBorderX - 1, maxBorderY - 2, maxBorderX - 2, maxBorderY - 2);
        // Spans buttonWidth + 1 pixels, e.g. x 0, w 100, button width 20 gives x 97 down to 77.
        g.drawLine(maxBorderX - 2, maxBorderY - 1, maxBorderX - 2 - buttonWidth, maxBorderY - 1);
      }
    }

    // Restore graphic's color to original
    //
    g.setColor(originalColor);    
  }  
}
