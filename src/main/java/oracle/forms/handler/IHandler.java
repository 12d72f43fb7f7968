/*
 * Joins an applet stub and IObject, and exposes the hosting Applet.
 */
package oracle.forms.handler;

import java.applet.Applet;
import java.applet.AppletStub;

import oracle.forms.api.IObject;

public abstract interface IHandler
  extends AppletStub, IObject
{
  public abstract Applet getApplet();
}
