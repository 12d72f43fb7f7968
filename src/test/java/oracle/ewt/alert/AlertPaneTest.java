package oracle.ewt.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.ewt.button.PushButton;

import org.junit.Test;

public class AlertPaneTest
{
  @Test
  public void alertReportsTheButtonPressed()
  {
    AlertPane alert = new AlertPane("Save changes?", 0, 1 | 2);
    alert.setButtonLabel(1, "Yes");
    alert.setButtonLabel(2, "No");
    assertNull("no cancel button was asked for", alert.getButtonLabel(4));

    final String[] pressed = new String[1];
    alert.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        pressed[0] = ((PushButton)e.getSource()).getLabel();
      }
    });

    PushButton yes = (PushButton)alert.getDefaultComponent();
    yes.dispatchEvent(new ActionEvent(yes, ActionEvent.ACTION_PERFORMED, "Yes"));
    assertEquals(alert.getButtonLabel(1), pressed[0]);

    PushButton no = (PushButton)alert.getCancelComponent();
    no.dispatchEvent(new ActionEvent(no, ActionEvent.ACTION_PERFORMED, "No"));
    assertEquals(alert.getButtonLabel(2), pressed[0]);
    assertEquals("Save changes?", alert.getAccessibleContext().getAccessibleName());
  }
}
