/*
 * Tracks a busy flag and an optional override cursor on top of the glass mouse-grab provider's own
 * cursor choice. getCursor reports the wait cursor while busy, else the override, else the
 * superclass result. The synchronized setters ignore unchanged values and push the new cursor onto
 * the proxy component and its first heavyweight ancestor.
 */
package oracle.forms.ui;

import java.awt.Component;
import java.awt.Cursor;

import oracle.ewt.event.tracking.GlassMouseGrabProvider;
import oracle.forms.engine.Main;

public class FormMouseGrabProvider extends GlassMouseGrabProvider {
  private Cursor mOverrideCursor = null;
  private boolean mBusy = false;

  public FormMouseGrabProvider(
  ) {
  }

  private void _updateCursor(
    Cursor cursor
  ) {
    if ( cursor == null ) {
      cursor = Cursor.getDefaultCursor();
    }

    getProxyComponent().setCursor(
      cursor
    );

    // Also set the cursor on the first heavyweight ancestor that is not the engine applet
    Component component = getProxyComponent();
    // Climbs past lightweight components and the Main applet to the first heavyweight one; if none
    // is found, only the proxy gets the cursor.
    while ( component != null ) {
      if ( component.isLightweight() ||
           component instanceof Main ) {
        component = component.getParent();
      } else {
        if ( cursor == null ) {
          cursor = Cursor.getDefaultCursor();
        }
        component.setCursor(
          cursor
        );
        break;
      }
    }
  }

  protected Cursor getCursor(
    Component component,
    boolean isOut,
    boolean isGrabbing
  ) {
    // Busy wins over any override: while busy, every component reports the wait cursor.
    if ( mBusy ) {
      return Cursor.getPredefinedCursor(
        Cursor.WAIT_CURSOR
      );
    } else {
      Cursor cursor = mOverrideCursor;
      if ( cursor == null ) {
        cursor = super.getCursor(
          component, isOut, isGrabbing
        );
      }
      return ( cursor );
    }
  }

  public Cursor getOverrideCursor(
  ) {
    return ( mOverrideCursor );
  }

  public boolean isBusy(
  ) {
    return ( mBusy );
  }

  public synchronized void setBusy(
    boolean isBusy
  ) {
    if ( isBusy == mBusy ) {
      return;
    }
    mBusy = isBusy;
    // Clearing busy restores mOverrideCursor, or the default cursor when it is null, so an
    // override stored during busy takes effect here.
    _updateCursor(
      ( mBusy ) ? Cursor.getPredefinedCursor(
                            Cursor.WAIT_CURSOR) : mOverrideCursor
    );
  }

  public void setOverrideCursor(
    int predefindCursorType
  ) {
    // DEFAULT_CURSOR becomes null, clearing the override so getCursor falls back to the superclass
    // cursor.
    if ( predefindCursorType == Cursor.DEFAULT_CURSOR ) {
      setOverrideCursor(
        (Cursor) null
      );
    } else {
      setOverrideCursor(
        Cursor.getPredefinedCursor(
          predefindCursorType
        )
      );
    }
  }

  public synchronized void setOverrideCursor(
    Cursor cursor
  ) {
    if ( cursor == mOverrideCursor ) {
      return;
    }
    mOverrideCursor = cursor;
    // While busy the override is only stored; setBusy(false) applies it later.
    if ( !isBusy() ) {
      _updateCursor(
        cursor
      );
    }
  }
}
