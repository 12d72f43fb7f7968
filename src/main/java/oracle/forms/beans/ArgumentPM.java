package oracle.forms.beans;

import java.util.StringTokenizer;

import oracle.forms.ui.BeanManager;

/**
 * Spreads one comma-separated string over the method's argument managers, one token per argument
 * in order.
 */
public class ArgumentPM extends PropertyManager {

  private PropertyManager[] mArgPMs;

  static Class StringClass;

  /**
   * Creates a new PropertyManager for an Argument.
   *
   * @param beanManager BeanManager instance for this argument
   * @param argPMs PropertyManagers containing arguments to Method
   */
  public ArgumentPM(BeanManager beanManager, PropertyManager[] argPMs) {
    super(beanManager, StringClass != null ? StringClass : (StringClass = classForName("java.lang.String")));
    mArgPMs = argPMs;
  }

  static Class classForName(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  /**
   * Walks through the PropertyManagers that manage the arguments for the Method.
   *
   * @param property String containing all arguments
   *
   * @return true if no errors occur
   */
  public boolean setProperty(Object property) {
    // StringTokenizer skips empty tokens, so "a,,b" counts as two arguments. An argument cannot
    // itself contain a comma.
    StringTokenizer stringTokens = new StringTokenizer((String) property, ",");
    if (stringTokens.countTokens() == mArgPMs.length) {
      for (int i = 0; stringTokens.hasMoreTokens(); i++) {
        PropertyManager propertyManager = mArgPMs[i];
        // String arguments pass through as they are; other types are converted by the encoder
        // registered for that type.
        if (propertyManager.getType() != (StringClass != null ? StringClass : (StringClass = classForName("java.lang.String")))) {
          Encoder encoder = getManager().findEncoder(propertyManager.getType());
          if (encoder != null) {
            propertyManager.setProperty(encoder.fromString(stringTokens.nextToken()));
          }
          else {
            // Arguments set before this failure keep their new values.
            getManager().error("null Encoder for type = " + propertyManager.getType());
            return false;
          }
        }
        else
          propertyManager.setProperty(stringTokens.nextToken());
      }
    }
    else {
      // Nothing is set when the counts differ.
      getManager().warning("Expected number of arguments (" + mArgPMs.length + ")" + " differs from number received (" + stringTokens.countTokens());
      return false;
    }
    return true;
  }

}
