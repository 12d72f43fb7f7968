package oracle.forms.api;

import java.util.EventListener;

import oracle.forms.properties.ID;

/**
 * Basic interface for objects belonging to the Forms object model.
 */
public interface IObject {

  /**
   * Adds a listener of the specified type to the current object.
   *
   * @param type the listener type
   * @param listener the listener to be added
   *
   * @throws FException if the operation fails
   */
  public void addListener(Class type, EventListener listener) throws FException;

  /**
   * Adds a property to the current object. A property is defined using its property identifier.
   *
   * @param id the property to add
   *
   * @throws FException if the operation fails
   *
   * @see ID
   */
  public void addProperty(ID id) throws FException;

  /**
   * Finds the <code>IObject</code> of the specified type and name belonging to the current object.
   *
   * @param type the type of IObject to find
   * @param name the name of the IObject to find
   *
   * @return the IObject instance which was found
   *
   * @throws FException if the operation fails
   */
  public IObject findObject(Class type, String name) throws FException;

  /**
   * Gets a property of the current object using the specified property identifier.
   *
   * @param id the <code>ID</code> of the property to get
   *
   * @return the value of the property
   *
   * @throws FException if the operation fails
   */
  public Object getProperty(ID id) throws FException;

  /**
   * Removes a listener of the specified type from the current object.
   *
   * @param type the listener type
   * @param listener the listener to be removed
   *
   * @throws FException if the operation fails
   */
  public void removeListener(Class type, EventListener listener) throws FException;

  /**
   * Removes a property from the current object using the specified property identifier.
   *
   * @param id the <code>ID</code> of the property to remove
   *
   * @throws FException if the operation fails
   */
  public void removeProperty(ID id) throws FException;

  /**
   * Sets a property of the current object using the specified property identifier.
   *
   * @param id the <code>ID</code> of the property to set
   * @param value the value to set
   *
   * @throws FException if the operation fails
   */
  public void setProperty(ID id, Object value) throws FException;

}
