package oracle.ewt.lwAWT;

import java.awt.FlowLayout;
import java.awt.LayoutManager;

import oracle.ewt.painter.BorderPainter;

public class LWContainer extends LWComponent
{
  // Constructor
  public LWContainer()
  {
    // All containers built without a layout share this one FlowLayout instance.
    _init(_DEFAULT_LAYOUT);
  }

  public LWContainer(LayoutManager layout)
  {
    _init(layout);
  }


  /**
   * Sets the border painter that is used in this container. To specify
   * no border; pass in null.
   */
  public void setBorderPainter(BorderPainter bp)
  {
    // Compared by reference; setting the same painter again skips invalidate and repaint.
    if (bp != _borderPainter)
    {
      _borderPainter = bp;
      invalidate();
      repaint();
    }
  }

  /**
   * Returns the current border painter
   * @return the BorderPainter in use.
   */
  public BorderPainter getBorderPainter()
  {
    // The default marker defers to the component's own border painter
    if (_borderPainter == DEFAULT_BORDERPAINTER)
    {
      return super.getBorderPainter();
    }
    else
      return _borderPainter;
  }
  

  // ---------------------------------------------------------------------
  // Private
  // ---------------------------------------------------------------------

  private void _init(LayoutManager layout)
  {
    setLayout(layout);
    // The marker makes getBorderPainter defer to the component's own painter until another
    // painter, or null for no border, is set.
    setBorderPainter(DEFAULT_BORDERPAINTER);
  }

  // ---------------------------------------------------------------------
  // Private Constants and variables
  // ---------------------------------------------------------------------
  private static final LayoutManager _DEFAULT_LAYOUT = new FlowLayout();

  private BorderPainter     _borderPainter; // Border Painter for this container
}
