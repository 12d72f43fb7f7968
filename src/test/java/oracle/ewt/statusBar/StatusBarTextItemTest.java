/*
 * Checks that a StatusBarTextItem's text is reported the same way through getText, the label paint
 * data and the accessible name, and that a null text leaves the label paint data null. It also
 * checks that the item added to the bar is returned as item 0.
 */
package oracle.ewt.statusBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import oracle.ewt.painter.PaintContext;

import org.junit.Test;

public class StatusBarTextItemTest
{
  @Test
  public void textItemShowsItsText()
  {
    StatusBar bar = new StatusBar();
    StatusBarTextItem item = new StatusBarTextItem("", -1, true);
    bar.addItem(item);
    assertSame(item, bar.getItem(0));

    item.setText("Working...");
    assertEquals("Working...", item.getText());
    assertEquals("Working...", item.getPaintData(PaintContext.LABEL_KEY));
    assertEquals("Working...", item.getAccessibleContext().getAccessibleName());

    item.setText(null);
    assertNull(item.getPaintData(PaintContext.LABEL_KEY));
  }
}
