package oracle.forms.engine;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;
import java.util.Vector;

import oracle.forms.test.Test;

/**
 * This class provides an object that represents a logical Forms message. The
 * message class is used to pass information about MessageHandlers to and from the
 * client and the server. This is very tightly coupled with the MessageHandler
 * class.
 */
public class Message implements Test {
  /**
   * This is the initial number of property slots in a message
   */
  private final static int      DFLT_PROPS        = 8;

  /**
   * The handler class id the message relates to
   *
   * @see   MessageHandler
   */
  private int                   mHandlerClassId;
  /**
   * The handler id the message relates to
   *
   * @see   MessageHandler
   */
  private int                   mHandlerId;
  /**
   * The action code the message represents
   */
  private byte                  mAction;

  /**
   * An int array holding the property IDs for the message
   */
  private int[]                 mPropId           = new int[DFLT_PROPS];
  /**
   * An object array holding the property Values for the message
   */
  private Object[]              mPropVal          = new Object[DFLT_PROPS];
  /**
   * The current number of properties stored in the message
   */
  private int                   mPropCount        = 0;
  // Delta messages:
  /**
   * Index within a message correspondint to position in client cache
   */
  private int                   mDeltaIndex       = 0;
  private static final int      mIntOffset        = -10;
  private static final Integer[] mIntCache         = new Integer[256];

  /**
   * Number of messages currently held in the internal cache
   */
  private static int            mCacheSize        = 0;
  /**
   * Internal cache of messages, to avoid re-construction
   */
  private final static Message[] mCacheArray       = new Message[100];
  private static int            mMaxCache;

  private static final byte     MSG_UNKNOWN_TYPE = 0x00;

  /**
   * Dictionary slot numbers are one unsigned byte on the wire, which gives 256 slots.
   */
  private static final int      MAX_DICT_STRINGS = 256;
  // maximum number of messages for each list of structures
  private static final int      MSG_NUM_BUFFERED  = 8;
  /**
   * The next id handed out by createMessageCache; it only ever grows.
   */
  private static int            mNewCacheId       = 0;

  // Vectors which contain message structures for buffering in Delta message cases
  private static Vector         mCreateMessageCaches = new Vector();
  private static Vector         mUpdateMessageCaches = new Vector();
  private static Vector         mStringDictionaries = new Vector();

  /**
   * A two-byte property code is a 4-bit type in the top nibble and a 12-bit id below it. The _BYTE
   * constants test the same nibble in the first byte alone.
   */
  private static final int PROP_ID_MASK = 0x0fff;
  private static final int PROP_TYPE_MASK = 0xf000;
  private static final int PROP_TERMINAL = 0xf000;
  private static final int PROP_TERMINAL_BYTE = 0xf0;
  private static final int PROP_TYPE_MASK_BYTE = 0xf0;

  private static final int PROP_INTEGER	= 0x0000;
  private static final int PROP_INTEGER_0	= 0x1000;
  private static final int PROP_INTEGER_BYTE	= 0x2000;
  private static final int PROP_INTEGER_SHORT	= 0x3000;
  private static final int PROP_STRING	= 0x4000;
  private static final int PROP_BOOLEAN_TRUE	= 0x5000;
  private static final int PROP_BOOLEAN_FALSE	= 0x6000;
  private static final int PROP_BYTE	= 0x7000;
  private static final int PROP_VOID	= 0x8000;
  private static final int PROP_DICT_STR	= 0x9000;
  private static final int PROP_POINT	= 0xa000;
  /**
   * Index tags and delete masks are read as single-byte codes; see readDetails.
   */
  private static final int PROP_INDEX_TAG	= 0xb000;
  private static final int PROP_BYTE_POINT	= 0xc000;
  private static final int PROP_DEL_MASK	= 0xd000;
  private static final int PROP_EXTENDED	= 0xe000;

  /**
   * Subtype byte that follows a PROP_EXTENDED code.
   */
  private static final byte EXTENDED_STRING_ARRAY	= (byte)0x02;
  private static final byte EXTENDED_CHARACTER	= (byte)0x04;
  private static final byte EXTENDED_FLOAT	= (byte)0x05;
  private static final byte EXTENDED_DATE	= (byte)0x06;
  private static final byte EXTENDED_BYTE_ARRAY	= (byte)0x07;
  private static final byte EXTENDED_MESSAGE	= (byte)0x08;
  private static final byte EXTENDED_POINT	= (byte)0x09;
  private static final byte EXTENDED_RECTANGLE	= (byte)0x0a;
  private static final byte EXTENDED_NF_BYTE_ARRAY	= (byte)0x0f;


  /**
   * This type represents the fact that no property type has been specified.
   */
  private final static byte PROP_T_UNKNOWN      = 0x00;
  /**
   * This type represents that the property has a String value
   */
  private final static byte PROP_T_STRING        = 0x01;
  /**
   * This type represents that the property has a String array value
   */
  private final static byte PROP_T_STRING_ARRAY  = 0x02;
  /**
   * This type represents that the property has an Integer value
   */
  private final static byte PROP_T_INTEGER       = 0x03;
  /**
   * This type represents that the property has a Character value
   */
  private final static byte PROP_T_CHARACTER     = 0x04;
  /**
   * This type represents that the property has a Float value
   */
  private final static byte PROP_T_FLOAT         = 0x05;
  /**
   * This type represents that the property has a Date value
   */
  private final static byte PROP_T_DATE          = 0x06;
  /**
   * This type represents that the property has a byte array value
   */
  private final static byte PROP_T_BYTE_ARRAY    = 0x07;
  /**
   * This type represents that the property has a Message value
   */
  private final static byte PROP_T_CFM_MESSAGE   = 0x08;
  /**
   * This type represents that the property has a Point value
   */
  private final static byte PROP_T_POINT         = 0x09;
  /**
   * This type represents that the property has a Rectangle value
   */
  private final static byte PROP_T_RECTANGLE     = 0x0a;
  /**
   * This type represents that the property has no value
   */
  private final static byte PROP_T_VOID          = 0x0c;
  /**
   * This type represents that the property has a boolean value
   */
  private final static byte PROP_T_BOOLEAN       = 0x0d;
  /**
   * This type represents that the property has a Byte value
   */
  private final static byte PROP_T_BYTE          = 0x0e;
  /**
   * This type represents an unsigned byte array
   */
  private final static byte PROP_T_NF_BYTE_ARRAY = 0x0f;
  /**
   * This type represents that the next property carries an explicit index.
   */
  private final static byte PROP_T_INDEX_TAG     = 0x10;
  /**
   * This type represents a deletion mask
   */
  private final static byte PROP_T_DEL_MASK      = 0x11;

  private final static byte PROP_T_DICT_STR       = 0x12;



  /**
   * The low 10 bits of the header hold the class id, 0..1023.
   */
  private final static int   CLASS_ID_MASK            = 0x03ff;

  /**
   * Wire action codes sit in the top nibble of the header.
   */
  private final static int  ACTION_TYPE_MASK          = 0xf000;
  private final static int  ACTION_CREATE_ENCODED      = 0x0000;
  private final static int  ACTION_UPDATE_ENCODED      = 0x1000;
  private final static int  ACTION_DESTROY_ENCODED     = 0x2000;
  private final static int  ACTION_GET_ENCODED         = 0x3000;
  private final static int  ACTION_CREATE_ENCODED_DELTA = 0x4000;
  private final static int  ACTION_UPDATE_ENCODED_DELTA = 0x5000;
  private final static int  ACTION_CLIENT_GET_ENCODED  = 0x6000;
  private final static int  ACTION_CLIENT_SET_ENCODED  = 0x7000;

  /**
   * A lone 0xf0 byte ends a property list, or stands where a message header would be.
   */
  private final static int  MSG_TERMINAL        = 0xf000;
  private final static int  MSG_TERMINAL_BYTE   = 0x00f0;
  private final static int  MSG_OPT_MAX_BYTE   =  0x0080;
  private final static int  MSG_OPT_MAX_INT     =  0x80000000;
  private final static int  MSG_OPT_MAX_SHORT   =  0x8000;

  private final static int  MSG_APPS_BASE_CLASSID = 2000;
  private final static int  MSG_APPS_OLD_BASE_CLASSID = 5000;

  /**
   * Unknown message class
   */
  protected final static byte MSG_UNKNOWN_ACTION   = 0x00;
  /**
   * This action informs the client that the MessageHandler has been created.
   */
  public final static byte MSG_CREATE               = 0x01;
  /**
   * This action informs the client that the MessageHandler has been modified at the Server side.
   */
  public final static byte MSG_UPDATE               = 0x02;
  /**
   * This action informs the client that the MessageHandler has be removed from the engine.
   */
  public final static byte MSG_DESTROY              = 0x03;
  /**
   * This action requests the client to pass the current state of this handler
   * back to the engine.
   */
  public final static byte MSG_GET                  = 0x04;

  /**
   * This action informs the client that a delta message follows.
   */
  private final static byte MSG_CREATE_DELTA         = 0x05;
  /**
   * This action informs the client that a delta update message follows.
   */
  private final static byte MSG_UPDATE_DELTA         = 0x06;

  /**
   * This action requests the client to pass the current state of this handler
   * back to the engine, the engine will be blocked until a response is received,
   * the response to this message should be a MSG_CLIENT_SET or a MSG_CANCEL.
   */
  public final static byte MSG_CLIENT_GET            = 0x07;
  /**
   * Client set action.
   */
  public final static byte MSG_CLIENT_SET            = 0x08;
  /**
   * Handler id used when no MessageHandler is known.
   */
  public final static int  MSG_UNKNOWN_HANDLER       = 0x000;
  public final static int  MSG_UNKNOWN_PROPERTY      = 0x000;

  /**
   * Slots are tracked as bits of an int and deletions as a 16-bit mask, which limits a delta to 16
   * slots.
   */
  private final static int MAX_DELTA_PROPS = 16;

  /**
   * Construct a Message object of a given class (handlerClassId) and handler id (handlerId).
   *
   * @param action         Indicates the purpose of the message, e.g. MSG_CREATE.
   * @param handlerClassId The type of MessageHandler this message is destined for.
   * @param handlerId      The ID of the MessageHandler instance this message is destined for.
   */
  public Message (byte action, int handlerClassId, int handlerId) {
    mAction         = action;
    mHandlerClassId = handlerClassId;
    mHandlerId      = handlerId;
  }

  /**
   * Construct a Message object of MSG_UPDATE with a MessageHandler object.
   *
   * @param handler   The MessageHandler this message is destined for.
   */
  public Message (MessageHandler handler) {
    this(MSG_UPDATE, handler);
  }

  /**
   * Construct a Message object of MSG_UPDATE with a given MessageHandler object, and also add one property, id.
   * @param handler   The MessageHandler this message is destined for.
   * @param id        The id of a property you want to include in this message.
   * @param value     The value of the property indicated by id.
   */
  public Message (MessageHandler handler, int id, Object value) {
    this(MSG_UPDATE, handler, id, value);
  }

  /**
   * Construct a Message object of a given action and with a given MessageHandler object.  If you want to add properties, use the special constructor Message(int action,MessageHandler handler,int id, Object value).
   *
   * @param action    Indicates the purpose of the message, e.g. MSG_CREATE.
   * @param handler   The MessageHandler this message is destined for.
   */
  public Message (byte action, MessageHandler handler) {
    this(action, handler.getHandlerClassId(), handler.getHandlerId());
  }

  /**
   * Constructor for the Message object
   *
   * @param action    Indicates the purpose of the message, e.g. MSG_CREATE.
   * @param handler   The MessageHandler this message is destined for.
   * @param id        The id of a property.
   * @param value     The value indicated by id.
   */
  public Message (byte action, MessageHandler handler, int id, Object value) {
    this(action, handler);
    add(id, value);
  }
  /**
   * Add a property to the end of the message.
   *
   * @param id        The ID of the property to be added.
   * @param value     The value of the property to be added.
   */
  public void add (int id, Object value) {
    // When full, both arrays double together (8, 16, 32 ...), so ids and values stay aligned by
    // index.
    if (mPropCount == mPropId.length) {
      int new_size = mPropId.length * 2;

      // Resize id Array
      int     old_id[] = mPropId;
      mPropId  = new int[new_size];

      System.arraycopy( old_id, 0, mPropId, 0, mPropCount );
      old_id = null;

      // Resize value array
      Object old_val[] = mPropVal;
      mPropVal = new Object[new_size];

      System.arraycopy( old_val, 0, mPropVal, 0, mPropCount );
      old_val = null;
    }

    mPropId[ mPropCount ] = id;
    mPropVal[ mPropCount ] = value;

    mPropCount++;
  }

  /**
   * Place this message in a cache of messages to prevent
   * it from being gc'd and then reallocated. This call
   * indicates that you are completely done with this
   * message object and no pointers exist to it.
   */
  public void cacheMessage() {
    // Create and update messages may still be held in a delta buffer by processDeltaMessage.
    // Pooling them would let newMessage overwrite a message that the buffer still returns.
    switch (mAction) {

    // Delta messages should not be cached
    // since their properties will be entered into
    // the buffering mechanism.
    case MSG_CREATE_DELTA:
    case MSG_UPDATE_DELTA:
    case MSG_UPDATE:
    case MSG_CREATE:
      return;

    // Get rid of transient messages
    default:
      break;
    }


    // Checked again under the lock because the size is first read without it. When the pool is
    // full (100 entries) the message is not pooled, but it is still reset below.
    if (mCacheSize != mCacheArray.length) {
      synchronized (mCacheArray) {
        if (mCacheSize != mCacheArray.length) {
          int i = mPropCount;

          // This is just to encourage, but not guarantee, gc of properties
          while (i-- != 0) {
            mPropVal[i] = null;
          }

          // newMessage resets the action, handler and delta index
          // fields when a cached message is reused.
          mCacheArray[mCacheSize++] = this;
        }
      }
    }
    // The caller must not use the message afterwards: its action and property count are reset even
    // when it was not pooled.
    mAction        = MSG_UNKNOWN_ACTION;
    mPropCount     = 0; // Empty stack all properties
  }

  // Placeholder for property validation; performs no checks.
  private void checkProperty(int id, Object val) {
  }

  /**
   * Create a new message cache that will be used for handling create, update, and delta messages
   * @return int that is the id that should be used for message caching, returned to the caller
   */
  public static int createMessageCache() {
    // The three vectors grow together, so the returned id indexes the matching entry in each. Ids
    // are never reused.
    mCreateMessageCaches.addElement(new Vector());
    mUpdateMessageCaches.addElement(new Vector());
    mStringDictionaries.addElement(new String [ MAX_DICT_STRINGS ]);
    return mNewCacheId++;
  }

  /**
   * This method creates a Message which is the result of a Delta Update
   * operation with this message.
   *
   * @param deltaMsg The delta message
   * @return The resulting Message
   */
  protected Message createMessageFromDeltaMessage(Message deltaMsg) {
    // Merges a delta message onto this buffered message and returns a new message; neither input
    // is changed. Each property gets a slot number 0..15, and slots in use are tracked as bits of
    // an int mask. Example: this = [A, B, C]; delta = DeleteMask 0b010, IndexTag(2), D. Step 1
    // puts D in slot 2. Step 2 drops B because bit 1 is set, puts A in free slot 0 and C in free
    // slot 1. Step 3 emits A, C, D.
    Message result = null;

    int i = 0;
    int count;
    int usedIndexMask = 0;
    int indexMask = 0; // Used to mark handled indexes
    int propertyID = MSG_UNKNOWN_PROPERTY;
    int propertyType;
    Object propertyValue = null;
    int saveIndex = 0;
    // Each saved property needs its own bit in an int mask and an entry in these 16-entry arrays,
    // so a merged message holds at most MAX_DELTA_PROPS properties.
    int[] saveID = new int[ MAX_DELTA_PROPS ];
    int[] saveIndexes = new int[ MAX_DELTA_PROPS ];
    Object[] saveValues = new Object[ MAX_DELTA_PROPS ];
    int originalIndex = 0;
    int primeIndex = 0;
    int delMask = 0;
    byte primeActionCode;

    boolean doubleProperty;

    if ( (deltaMsg == this) || (deltaMsg == null) ) {
      return null;
    }
    if ( (mAction != MSG_CREATE) && (mAction != MSG_UPDATE) ) {
      throw (new IllegalArgumentException("Error while creating message from Delta message"));
    }
    if ( isDeltaMessage() || !deltaMsg.isDeltaMessage() ) {
      throw (new IllegalArgumentException("Error while creating message from Delta message"));
    }

    /*
     * No update of "this" takes place in this method!!!
     */

    if (deltaMsg.getActionCode() == MSG_CREATE_DELTA) {
      primeActionCode = MSG_CREATE;
    } else {
      primeActionCode = MSG_UPDATE;
    }
    result = Message.newMessage(primeActionCode, deltaMsg.mHandlerClassId, deltaMsg.mHandlerId);

    // 1. find mask from delta message
    count = deltaMsg.size();
    for (i = 0; i < count; i++) {
      propertyType = deltaMsg.getPropertyTypeAt(i);
      propertyValue = deltaMsg.getValueAt(i);
      if (propertyType == PROP_T_DEL_MASK) {
        delMask = ((DeleteMask)propertyValue).mMask;
      } else {
        // An index tag sets the position of the property that follows it
        if (propertyType == PROP_T_INDEX_TAG) {
          originalIndex = ((IndexTag)propertyValue).mIndex;
          // Moves past the tag, because the tagged property is the next entry. Later untagged
          // properties take the slots that follow it.
          i++;
          deltaMsg.getPropertyTypeAt(i);
          propertyValue = deltaMsg.getValueAt(i);
        }
        // With no index tag, delta properties take slots 0, 1, 2 and so on, in order.
        primeIndex = originalIndex++;

        propertyID = deltaMsg.getPropertyAt(i);

        // mark that we have used this property value!
        indexMask = indexMask | (1 << primeIndex);

        // Remember the property value !!!
        saveID[ saveIndex ] = propertyID;
        saveValues[ saveIndex ] = propertyValue;

        // Remember this index for the last step.
        saveIndexes[saveIndex] = primeIndex;
        saveIndex++;
      }
    } // loop for looking at delta message

    // 2. Iterate over "this" message to find all unused properties
    count = size();
    // Bit i of the delete mask removes the base property at position i. A base property whose id
    // the delta also carries is replaced by the delta value.
    for (i = 0; i < count; i++) {
      // check del mask
      if ((delMask & (1 << i)) == 0) {
        propertyID = getPropertyAt(i);
        propertyValue = getValueAt(i); // original object, not just delta changes

        // Now check saved properties selected from the delta message
        doubleProperty = false;
        for (int i2 = 0; i2 < saveIndex; i2++) {
          if (saveID[i2] == propertyID) {
            // It is a property from the delta message
            // so it must not be used from "this"
            doubleProperty = true;
            break;
          }
        }
        // It is a new (unused) property
        // from the (originally cached but updated) message?
        if (!doubleProperty) {
          // usedIndexMask briefly holds a free slot number before it is turned back into a bit.
          // Slots filled by the delta stay taken, so base properties fill the gaps in ascending
          // order.
          usedIndexMask = indexMask | usedIndexMask;
          usedIndexMask = result.getNextIndex(usedIndexMask);
          saveID[ saveIndex ] = propertyID;
          saveValues[ saveIndex ] = propertyValue;
          saveIndexes[saveIndex] = usedIndexMask;
          usedIndexMask = 1 << usedIndexMask;
          indexMask = indexMask | usedIndexMask;
          saveIndex++;
        }
      }
    }

    // 3. Rearrange properties concerning the ordering stored in saveIndexes
    for (i = 0; i < saveIndex; i++) {
      // Properties are emitted by ascending slot, so the slots, not the order of saving, decide
      // the order of the result.
      if (saveIndexes[i] != i) {
        // exchange properties after the current index
        // Write to result after index i
        for (int i2 = 0; i2 < saveIndex; i2++) {
          if (saveIndexes[i2] == i) {
            result.add(saveID[i2], saveValues[i2]);
            break;
          }
        }
      } else { // else no need to exchange
        result.add(saveID[i], saveValues[i]);
      }
    }
    return result;
  }

  /**
   * Dispose current message cache.
   * @param cacheid if it is a valid message cache, id is the one that is to be destroyed
   */
  public static void destroyMessageCache(int cacheid) {

    if (cacheid < 0) {
      return; // -1 instead of a valid cacheid, so don't do anything
    }

    Vector mCreateMessageCache = (Vector)mCreateMessageCaches.elementAt( cacheid );
    Vector mUpdateMessageCache = (Vector)mUpdateMessageCaches.elementAt( cacheid );

    // Slots are set to null rather than removed, so the ids of other caches still point at their
    // own entries. The string dictionary for this id is kept.
    mCreateMessageCaches.setElementAt(null, cacheid);
    mUpdateMessageCaches.setElementAt(null, cacheid);

    if (mCreateMessageCache != null) {
      mCreateMessageCache.removeAllElements();
    }
    if (mUpdateMessageCache != null) {
      mUpdateMessageCache.removeAllElements();
    }

  }


  /**
   * Return the Message action to be performed.
   * @return Message action: MSG_CREATE, MSG_DESTROY, MSG_UPDATE ...
   * @see Message MSG_CREATE;
   * @see Message MSG_DESTROY;
   * @see Message MSG_UPDATE;
   */
  public byte getActionCode() {
    return mAction;
  }

  protected int getDeltaIndex() {
    return mDeltaIndex;
  }

  /**
   * Return the MessageHandler class ID the message is for.
   *
   * @return The handler class id.
   */
  public int getHandlerClassId () {
    return mHandlerClassId;
  }

  /**
   * Return the MessageHandler ID the message is for.
   *
   * @return The handler id.
   */
  public int getHandlerId () {
    return mHandlerId;
  }

  /**
   * Obtain the next free index element for the new property ids.
   *
   * @param usedIndexMask that describes the already used ids for the message
   * @return The next free index for the properties in the message
   */
  private int getNextIndex (int usedIndexMask) {
    // Returns the lowest clear bit among 0..15, or -1 when all 16 are set. Example: mask 0b0101
    // gives 1.
    int i = 0;

    while (i < MAX_DELTA_PROPS) {
      if ( (usedIndexMask & (1 << i)) == 0) {
        break;
      }
      i++;
    }
    if (i >= MAX_DELTA_PROPS) {
      i = -1;
    }
    return i;
  }

  /**
   * Return the property ID of the property at the given index.
   * @param index from which a property is to be retrieved.  Use size() to query how many properties are in this message.
   * @return The ID.
   * @exception ArrayIndexOutOfBoundsException Error in accessing the property
   */
  public int getPropertyAt (int index) {
    if (index >= mPropCount) {
      throw new ArrayIndexOutOfBoundsException(""+index+" >= "+mPropCount);
    }
    return mPropId[ index ];
  }

  /**
   * Return the property type of the property at a particular index
   *
   * @param index The nth property to be retrieved, use size() to get the total number.
   * @return The property type.
   */
  public int getPropertyTypeAt (int index) {
    // The type comes from the value's runtime class. null gives PROP_T_VOID, and any class not
    // listed throws IllegalArgumentException.
    int propertyType = PROP_T_UNKNOWN;
    Object val = getValueAt(index);

    if (val instanceof Integer) {
      propertyType = PROP_T_INTEGER;
    } else if (val instanceof String) {
      propertyType = PROP_T_STRING;
    } else if (val instanceof java.lang.Boolean) {
      propertyType = PROP_T_BOOLEAN;
    } else if (val instanceof Byte) {
      propertyType = PROP_T_BYTE;
    } else if (val == null) {
      propertyType = PROP_T_VOID;
    } else if (val instanceof Character) {
      propertyType = PROP_T_CHARACTER;
    } else if (val instanceof String[]) {
      propertyType = PROP_T_STRING_ARRAY;
    } else if (val instanceof Float) {
      propertyType = PROP_T_FLOAT;
    } else if (val instanceof Date) {
      propertyType = PROP_T_DATE;
    } else if (val instanceof byte[]) {
      propertyType = PROP_T_BYTE_ARRAY;
    } else if (val instanceof Point) {
      propertyType = PROP_T_POINT;
    } else if (val instanceof Rectangle) {
      propertyType = PROP_T_RECTANGLE;
    } else if (val instanceof Message) {
      propertyType = PROP_T_CFM_MESSAGE;
    } else if (val instanceof IndexTag) {
      propertyType = PROP_T_INDEX_TAG;
    } else if (val instanceof DeleteMask) {
      propertyType = PROP_T_DEL_MASK;
    } else {
      throw new IllegalArgumentException("Attempt to write out an object of type "+val.getClass().getName());
    }
    return propertyType;
  }

  /**
   * Return the value of the property at the given index.
   * @param index from which a property is to be retrieved.  Use size() to query how many properties are in this message.
   * @return The value.
   * @exception ArrayIndexOutOfBoundsException Error in accessing the value
   */
  public Object getValueAt (int index) {
    if (index >= mPropCount) {
      throw new ArrayIndexOutOfBoundsException(""+index+" >= "+mPropCount);
    }
    return mPropVal[ index ];
  }

  /**
   * Return if this is a delta message.
   * @return boolean stating whether this message is a delta message or not.
   */
  private boolean isDeltaMessage() {
    return (mAction == MSG_CREATE_DELTA) || (mAction == MSG_UPDATE_DELTA);
  }

  public void listProperties (PrintStream stream, String header) {
  }

  /**
   * This method converts an int into a cached Integer.
   * @param i The integer to convert
   * @return     The converted Integer.
   */
  private static Integer mToInteger(int i) {
    // The offset of -10 caches Integers for -10..245: -10 uses slot 0 and 245 uses slot 255. Other
    // values get a new Integer each time, so compare results with equals.
    i = i-mIntOffset;
    if ((i >= 0) && (i < mIntCache.length)) {
      if (mIntCache[i] == null) {
	mIntCache[i] = new Integer(i+mIntOffset);
      }
      return mIntCache[i];
    } else {
      return new Integer(i+mIntOffset);
    }
  }

  /**
   * Create a new Message
   *
   * @param action The Message Action (MSG_CREATE, MSG_DESTROY etc)
   * @param handler The class id that the message applies to
   * @param id The handler id of the class the message applies to
   * @return     The new message
   */
  public static Message newMessage (byte action, int handler, int id) {
    Message message = null;
    // Mirrors the double check in cacheMessage. The pooled message is taken from the top of the
    // stack and its slot is cleared.
    if (mCacheSize!=0) {
      synchronized (mCacheArray) {
        if (mCacheSize!=0) {
          message = mCacheArray[--mCacheSize];
          mCacheArray[mCacheSize] = null;
        }
      }
      if (message!=null) {
        // cacheMessage already emptied the properties, so only the header fields need resetting
        // here.
        message.mAction = action;
        message.mHandlerClassId = handler;
        message.mHandlerId = id;
        message.mDeltaIndex = 0;
        return(message);
      }
    }
    return(new Message(action, handler, id));
  }

  /**
   * Create a new Message of MSG_UPDATE with a MessageHandler object plus one property
   * @param handler   The MessageHandler this message is destined for.
   * @param id        The id of a property you want to include in this message.
   * @param value     The value of the property indicated by id.
   * @return          The new message
   */
  public static Message newMessage (MessageHandler handler, int id, Object value) {
    Message message = Message.newMessage(Message.MSG_UPDATE, handler.getHandlerClassId(), handler.getHandlerId());
    message.add(id, value);
    return(message);
  }

  /**
   * Process any delta messages, buffering messages
   * @param id For the element in the vector of structures for "message" buffering
   * @param newMsg generated from the serialized data
   * @return Message that is the fully processed version of the message passed in
   */
  private static Message processDeltaMessage(int id, Message newMsg) {
    Message origMsg = newMsg;

    if (newMsg == null) {
      return null;
    }

    // The delta index counts from the newest buffered message: 0 is the latest create (or update)
    // kept for this cache id.
    Vector mCreateMessageCache = (Vector)mCreateMessageCaches.elementAt( id );
    Vector mUpdateMessageCache = (Vector)mUpdateMessageCaches.elementAt( id );

    int msgAction = newMsg.getActionCode();

    switch (msgAction) {
    // -----------------------------------------------------
    case MSG_CREATE_DELTA:
      // Need to look up the vector of buffered messages and use the delta message index
      // to create our update message.
      origMsg = (Message) mCreateMessageCache.elementAt( newMsg.getDeltaIndex() );
      // Put the newly created message into the vector of buffered messages next.
      Message primeMessage = origMsg.createMessageFromDeltaMessage(newMsg);
      origMsg = primeMessage;
    // Falls through on purpose: the merged message is buffered exactly like a freshly read create,
    // so later deltas can build on it.
    case MSG_CREATE:
      mCreateMessageCache.insertElementAt(origMsg, 0);
      int size = mCreateMessageCache.size();
      // Keeps only the MSG_NUM_BUFFERED newest messages, newest first. A delta index past the end
      // fails in Vector.elementAt.
      if ( size > MSG_NUM_BUFFERED ) {
        mCreateMessageCache.removeElementAt(size-1);
      }
      break;
      // -----------------------------------------------------
    case MSG_UPDATE_DELTA:
      // Need to look up the vector of buffered messages and use the delta message index
      // to create our update message.
      origMsg = (Message) mUpdateMessageCache.elementAt( newMsg.getDeltaIndex() );
      primeMessage = origMsg.createMessageFromDeltaMessage(newMsg);
      origMsg = primeMessage;
    // Falls through on purpose: the merged update is buffered like a plain update, so later deltas
    // can refer to it.
    case MSG_UPDATE:
      mUpdateMessageCache.insertElementAt(origMsg, 0);
      size = mUpdateMessageCache.size();
      if ( size > MSG_NUM_BUFFERED ) {
        mUpdateMessageCache.removeElementAt(size-1);
      }
      break;
    }
    return origMsg;
  }

  /**
   * Read a message having a unique view of the stringdictionary and buffering
   *  messages in a specific structure
   * @see readDetails ( DataInputStream stream, String[] dictionary )
   * @param id For the specific buffering structure for delta update
   * @param stream An open data input stream positioned at the start of the message data
   * @return A new message created from the stream
   * @exception IOException If the cache id is invalid or reading the stream fails
   */
  static public Message readDetails (int id, DataInputStream stream)
                             throws IOException {
    Message newMsg;
    if (id < 0) {
      throw new IOException("Invalid CachedID for reading the message");
    }

    // Each cache id has its own 256-slot dictionary, so strings stored by one message can be
    // referenced by later messages read with the same id.
    String[] dictionary = (String[])mStringDictionaries.elementAt(id);

    newMsg = readDetails(stream,dictionary);

    return processDeltaMessage(id, newMsg);
  }

  /**
   * Read a message from a data input stream.
   *
   * @param stream An open data input stream positioned at the start of the message data
   * @return A new message created from the stream
   */
  static public Message readDetails (DataInputStream stream)
                             throws IOException {
    return readDetails(stream, null);
  }

  /**
   * Read a message from a data input stream.
   *
   * @param stream An open data input stream positioned at the start of the message data
   * @param dictionary The string dictionary identified
   * @return A new message created from the stream
   */
  static public Message readDetails (DataInputStream stream, String[] dictionary)
                             throws IOException
  {
    Message message;
    // Unrecognised action codes leave the action at -1
    int action = -1;
    int handlerClassId;
    int handlerId;
    Object propertyValue = null;   // Need to keep track of value from msg
    byte    method;

    // Header: the high nibble of the first byte is the wire action. Create messages add a second
    // byte, and the low 10 bits give the class id. Example: bytes 0x00 0x25 are a create for class
    // 37; a lone 0x10 is an update with class id 0.
    int classAndAction = stream.readUnsignedByte();
    int propActionCode;
    if (classAndAction == MSG_TERMINAL_BYTE) {
      propActionCode = MSG_TERMINAL;
    } else {
      propActionCode = (classAndAction<<8);
      // Only create messages carry the low byte of the class id
      switch (propActionCode&ACTION_TYPE_MASK) {
      case ACTION_CREATE_ENCODED:
      case ACTION_CREATE_ENCODED_DELTA:
        propActionCode += stream.readUnsignedByte();
        break;
      default:
        break;
      }
    }

    // A terminal byte where a header is expected means there is no message, and null is returned.
    // This also applies to a nested EXTENDED_MESSAGE value.
    if (propActionCode == MSG_TERMINAL) {
      return null;
    }

    // Determine the action for the decoded class & action.
    switch (propActionCode&ACTION_TYPE_MASK) {

    case ACTION_CREATE_ENCODED:
      action = MSG_CREATE;
      break;

    case ACTION_UPDATE_ENCODED:
      action = Message.MSG_UPDATE;
      break;

    case ACTION_DESTROY_ENCODED:
      action = MSG_DESTROY;
      break;

    case ACTION_GET_ENCODED:
      action = Message.MSG_GET;
      break;

    case ACTION_CREATE_ENCODED_DELTA:
      action = Message.MSG_CREATE_DELTA;
      break;

    case ACTION_UPDATE_ENCODED_DELTA:
      action = Message.MSG_UPDATE_DELTA;
      break;

    case ACTION_CLIENT_GET_ENCODED:
      action = MSG_CLIENT_GET;
      break;

    case ACTION_CLIENT_SET_ENCODED:
      action = MSG_CLIENT_SET;
      break;

    default:
      break;
    }

    int deltaInd = 0;

    // Delta messages carry one extra byte: the position of their base message in the buffer.
    if ((action == Message.MSG_CREATE_DELTA) || (action == Message.MSG_UPDATE_DELTA)) {
      deltaInd = stream.readUnsignedByte();
    }

    handlerClassId = (propActionCode & CLASS_ID_MASK);
    if (handlerClassId >= MSG_APPS_BASE_CLASSID) {
      handlerClassId += MSG_APPS_OLD_BASE_CLASSID - MSG_APPS_BASE_CLASSID;
    }

    handlerId = Message.readOptimizedUnsignedInt(stream);
    message = Message.newMessage((byte)action, handlerClassId, handlerId);

    message.setDeltaIndex(deltaInd);
    while (true) {
      propActionCode = stream.readUnsignedByte();
      if (propActionCode == MSG_TERMINAL_BYTE) {
        break;
      }
      int propType;
      int propId;
      // Index tags and delete masks are one-byte codes. Every other property is a two-byte code
      // made of a 4-bit type and a 12-bit id. Example: 0x20 0x05 is PROP_INTEGER_BYTE for property
      // 5, followed by a one-byte value.
      switch(propActionCode&PROP_TYPE_MASK_BYTE) {
      case PROP_INDEX_TAG >> 8:
        // Single byte: the low bits hold the index
        propType = PROP_INDEX_TAG;
        // For these entries the stored id is the internal type constant, not a property id.
        propId = PROP_T_INDEX_TAG;
        propertyValue = new IndexTag(propActionCode&~PROP_TYPE_MASK_BYTE);
        break;
      // The 16-bit mask follows as an unsigned short and is read below.
      case PROP_DEL_MASK >> 8:
        propType = PROP_DEL_MASK;
        propId = PROP_T_DEL_MASK;
        break;
      default:
        {
          int propCode = (propActionCode<<8) + stream.readUnsignedByte();
          propType = propCode & PROP_TYPE_MASK;
          propId = propCode & PROP_ID_MASK;
          break;
        }
      }

      switch(propType) {

      case PROP_VOID:
        propertyValue = null;
        break;

      case PROP_INTEGER:
        // Beware: treats the int as a signed number
        propertyValue = Message.mToInteger(stream.readInt());
        break;

      case PROP_INTEGER_0:
        propertyValue = Message.mToInteger(0);
        break;

      // The sizes match writeDetails: 1..255 come in one unsigned byte and 256..65535 in an
      // unsigned short.
      case PROP_INTEGER_BYTE:
        propertyValue = Message.mToInteger(stream.readUnsignedByte());
        break;

      case PROP_INTEGER_SHORT:
        propertyValue = Message.mToInteger(stream.readUnsignedShort());
        break;

      case PROP_DICT_STR:
        {
          // Both slot numbers are unsigned bytes, so they always fall inside the 256-entry
          // dictionary. The source string is copied into the target slot and used as the value.
          // Without a dictionary the value is null.
          int target = stream.readUnsignedByte();
          int source = stream.readUnsignedByte();
          if (dictionary!=null) {
            propertyValue = dictionary[target] = dictionary[source];
          } else {
            propertyValue = null;
          }
        }
        break;

      case PROP_STRING:
        {
          // The hash byte names the dictionary slot that keeps this string for later PROP_DICT_STR
          // references.
          int hash = stream.readUnsignedByte();
          propertyValue = FDataInputStream.readUTF(stream);
          if (dictionary!=null) {
            dictionary[hash] = (String)propertyValue;
          }
        }
        break;

      case PROP_BOOLEAN_FALSE:
        propertyValue = Boolean.FALSE;
        break;

      case PROP_BOOLEAN_TRUE:
        propertyValue = Boolean.TRUE;
        break;

      case PROP_BYTE:
        propertyValue = new Byte(stream.readByte());
        break;

      case PROP_POINT:
        {
          short x = stream.readShort();
          short y = stream.readShort();
          propertyValue = new Point(x,y);
        }
        break;

      // The IndexTag value was already built from the code byte above, so there is nothing more to
      // read.
      case PROP_INDEX_TAG:
        break;

      // Each coordinate is one unsigned byte, 0..255.
      case PROP_BYTE_POINT:
        {
          int x = stream.readUnsignedByte();
          propertyValue = new Point(x,stream.readUnsignedByte());
        }
        break;

      case PROP_DEL_MASK:
        propertyValue = new DeleteMask(stream.readUnsignedShort());
        break;

      case PROP_EXTENDED:
        method = stream.readByte();
        switch (method) {
        // Read in a rectangle. Order of fields = x,y,w,h
        case EXTENDED_RECTANGLE:
          propertyValue = new Rectangle();
          ((Rectangle)propertyValue).x = stream.readShort();
          ((Rectangle)propertyValue).y = stream.readShort();
          ((Rectangle)propertyValue).width = stream.readShort();
          ((Rectangle)propertyValue).height = stream.readShort();
          break;

        case EXTENDED_MESSAGE:
          // A nested message is read recursively with the same dictionary, up to its own terminal
          // byte.
          propertyValue = Message.readDetails(stream, dictionary);
          break;

        case EXTENDED_CHARACTER:
          propertyValue = new Character(stream.readChar());
          break;

        case EXTENDED_STRING_ARRAY:
          String[]     strings = null;
          int stringCount = stream.readInt();
          if (stringCount < 0) {
            throw new IOException("Invalid array size "+stringCount);
          }

          // The initial capacity is capped at 256, so a large declared count does not allocate
          // ahead of the data that actually arrives.
          Vector stringList = new Vector(Math.min(stringCount, MAX_DICT_STRINGS));

          while (stringCount-- > 0) {
            stringList.addElement(FDataInputStream.readUTF(stream));
          }

          strings = new String[stringList.size()];
          stringList.copyInto(strings);

          propertyValue = strings;
          break;

        case EXTENDED_BYTE_ARRAY:
        case EXTENDED_NF_BYTE_ARRAY:
          int byteArraySize = stream.readInt();
          // readByteArray checks the length and reads the bytes in pieces.
          byte[] byteArray = readByteArray(stream, byteArraySize);
          propertyValue = byteArray;
          break;

        case EXTENDED_FLOAT:
          propertyValue = new Float(stream.readFloat());
          break;

        case EXTENDED_DATE:
          propertyValue = new Date();
          ((Date)propertyValue).setTime(stream.readLong());
          break;

        default:
          throw new IllegalArgumentException("Attempt to read in an object of type "+method);
        }
        break;

      default:
        throw new IllegalArgumentException("Attempt to read in an object of type "+propType);
      }
      // Duplicate ids are appended as separate entries; add never replaces an existing one.
      message.add( propId, propertyValue );
    }

    return message;

  }

  /**
   * Read a byte array of the given length, growing the buffer as data arrives.
   */
  private static byte[] readByteArray(DataInputStream stream, int size)
                               throws IOException
  {
    if (size < 0) {
      throw new IOException("Invalid array size "+size);
    }
    // The buffer grows with the data read instead of being sized from the declared length, reading
    // at most 8 KB at a time. A size of 0 returns an empty array. Running out of input first
    // throws EOFException.
    int chunk = Math.min(size, 8192);
    ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
    byte[] buf = new byte[chunk];
    int remaining = size;
    while (remaining > 0) {
      // read may return fewer bytes than asked for, so the loop continues until size bytes have
      // been copied.
      int n = stream.read(buf, 0, Math.min(remaining, buf.length));
      if (n < 0) {
        throw new EOFException();
      }
      out.write(buf, 0, n);
      remaining -= n;
    }
    return out.toByteArray();
  }

  /**
   * Read an optimized unsigned int from the stream.  This is NOT a full
   * 32 bit unsigned int. It is actually a 31bit unsigned int.
   * If the most significant bit is not set then this is a 2 byte int.
   * If the most significant bit is set then this is a 4 byte int with the
   * first bit set to zero. This methodology allows all 'normal' int values to
   * be sent via a short.
   *
   * @param stream The stream to read from
   * @return The value read
   * @see writeOptimizedUnsignedInt
   */
  private static int readOptimizedUnsignedInt(DataInputStream stream)
                               throws IOException
  {
    int ch1 = stream.read();
    int ch2 = stream.read();

    // read returns -1 at end of stream, so the OR of the two bytes is negative if either is
    // missing.
    if ((ch1 | ch2) < 0) {
      throw new EOFException();
    }

    int optimizedInt;

    // A set top bit means four bytes. Example: 0x12 0x34 reads as 0x1234, and 0x80 0x00 0x9C 0x40
    // reads as 40000 once the flag bit is cleared.
    if ((ch1 & MSG_OPT_MAX_BYTE) == MSG_OPT_MAX_BYTE) {
      int ch3 = stream.read();
      int ch4 = stream.read();

      ch1 = ch1 & (MSG_OPT_MAX_BYTE-1); // Clear 1st bit

      if ((ch3 | ch4) < 0) {
        throw new EOFException();
      }

      optimizedInt = ((ch1 << 24) + (ch2 << 16) + (ch3 << 8) + ch4);
    } else {
      optimizedInt = ((ch1 << 8) + ch2);
    }

    return(optimizedInt);
  }

  /**
   * This method removes the property identified by index in the Message
   *
   * @param index Which property index to be removed
   * @exception ArrayIndexOutOfBoundsException The index is out of the bounds of the PropertyArray
   */
  private void removePropertyAt (int index) {
    if ( (index < 0) || (index >= mPropCount) ) {
      throw new ArrayIndexOutOfBoundsException(index);
    }

    // Later entries shift down one place, and the freed value slot is then cleared.
    if (index != mPropCount - 1) {
      System.arraycopy(mPropId, index + 1, mPropId, index, mPropCount - index - 1);
      System.arraycopy(mPropVal, index + 1, mPropVal, index, mPropCount - index - 1);
    }

    mPropVal[--mPropCount] = null;
  }

  private void setDeltaIndex(int deltaInd) {
    mDeltaIndex = deltaInd;
  }

  /**
   * Internal method to change a value at a particular index, used to modify the MessageHandler by a response before returning it.
   * @param index The index of the property you are interested in, use size() to query how many properties are in this message.
   * @param value The new value that you want to change indicated by index into.
   */
  public void setValueAt (int index, Object value) {
    if (index >= mPropCount) {
      throw new ArrayIndexOutOfBoundsException(""+index+" >= "+mPropCount);
    }
    mPropVal[ index ] = value;
  }

  /**
   * Return the size of the property stack (the number of properties in the message)
   * @return int The number of properties in the stack
   */
  public int size () {
    return mPropCount;
  }

  /**
   * Write a message to a data output stream.
   *
   * @param stream An open data output stream
   * @param mDeltaIndex The Delta-Index of the Client-Cache
   */
  public void writeDetails (int mDeltaIndex, DataOutputStream stream)
                     throws IOException
  {
    int       i           = 0; // Current property;

    int action = 0;
    switch (mAction) {
    case MSG_CREATE:
      action = ACTION_CREATE_ENCODED;
      break;
    case MSG_DESTROY:
      action = ACTION_DESTROY_ENCODED;
      break;
    case MSG_UPDATE:
      action = ACTION_UPDATE_ENCODED;
      break;
    case MSG_CLIENT_GET:
      action = ACTION_CLIENT_GET_ENCODED;
      break;
    case MSG_CLIENT_SET:
      action = ACTION_CLIENT_SET_ENCODED;
      break;
    case MSG_GET:
      action = ACTION_GET_ENCODED;
      break;
    }

    int classId = mHandlerClassId;
    // Class ids from 5000 upward are sent 3000 lower; for example, 5001 goes out as 2001.
    if (classId >= MSG_APPS_OLD_BASE_CLASSID) {
      classId += MSG_APPS_BASE_CLASSID - MSG_APPS_OLD_BASE_CLASSID;
    }

    // Only create messages carry the class id
    if ((mAction==MSG_CREATE) || (mAction==MSG_CREATE_DELTA)) {
      stream.writeShort(action|classId);
    } else {
      stream.writeByte(action>>8);
    }

    Message.writeOptimizedUnsignedInt(stream, mHandlerId);
    int count = mPropCount;

    int[] mPropId = this.mPropId;
    Object[] mPropVal = this.mPropVal;

    while (count-- > 0) {
      int id = mPropId[i];
      Object propertyValue = mPropVal[i];

      if (propertyValue instanceof Integer) {
        int value = ((Integer)propertyValue).intValue();
        // The smallest encoding is chosen: 0 sends no payload, 1..255 one byte, 256..65535 an
        // unsigned short, and anything else, negatives included, a full int. Example: 300 is
        // written as PROP_INTEGER_SHORT followed by 0x01 0x2C.
        if (value==0) {
          stream.writeShort(PROP_INTEGER_0|id);
        } else if ((value>0) && (value<=255)) {
          stream.writeShort(PROP_INTEGER_BYTE|id);
          stream.writeByte(((Integer)propertyValue).byteValue());
        } else if ((value>255) && (value<=65535)) {
          stream.writeShort(PROP_INTEGER_SHORT|id);
          stream.writeShort(((Integer)propertyValue).shortValue());
        } else {
          stream.writeShort(PROP_INTEGER|id);
          stream.writeInt(((Integer)propertyValue).intValue());
        }
      } else if (propertyValue instanceof String) {
        stream.writeShort(PROP_STRING|id);
        stream.writeByte(99);
        stream.writeUTF((String)propertyValue);
      } else if (propertyValue instanceof Boolean) {
        if (((Boolean)propertyValue).booleanValue()) {
          stream.writeShort(PROP_BOOLEAN_TRUE|id);
        } else {
          stream.writeShort(PROP_BOOLEAN_FALSE|id);
        }
      } else if (propertyValue instanceof Byte) {
        stream.writeShort(PROP_BYTE|id);
        stream.writeByte(((Byte)propertyValue).byteValue());
      } else if (propertyValue == null) {
        stream.writeShort(PROP_VOID|id);
      } else if (propertyValue instanceof String[]) {
        int index = 0;
        int numStrings = ((String[])propertyValue).length;

        stream.writeShort(PROP_EXTENDED|id);
        stream.writeByte(EXTENDED_STRING_ARRAY);
        stream.writeInt(numStrings);

        while (numStrings-- > 0) {
          stream.writeUTF(((String[])propertyValue)[index++]);
        }
      } else if (propertyValue instanceof Float) {
        stream.writeShort(PROP_EXTENDED|id);
        stream.writeByte(EXTENDED_FLOAT);
        stream.writeFloat(((Float)propertyValue).floatValue());
      } else if (propertyValue instanceof Date) {
        stream.writeShort(PROP_EXTENDED|id);
        stream.writeByte(EXTENDED_DATE);
        stream.writeLong(((Date)propertyValue).getTime());
      } else if (propertyValue instanceof byte[]) {
        int numBytes = ((byte[])propertyValue).length;
        stream.writeShort(PROP_EXTENDED|id);
        stream.writeByte(EXTENDED_BYTE_ARRAY);
        stream.writeInt(numBytes);
        if (numBytes != 0) {
          stream.write(((byte[])propertyValue), 0, numBytes);
        }
      } else if (propertyValue instanceof Point) {
        // Both coordinates must be in 1..255 for the byte form; for example, Point(0, 5) is sent
        // with shorts.
        if (((Point)propertyValue).x>0 && ((Point)propertyValue).x<=255 &&
            ((Point)propertyValue).y>0 && ((Point)propertyValue).y<=255) {
          stream.writeShort(PROP_BYTE_POINT|id);
          stream.writeByte(((Point)propertyValue).x);
          stream.writeByte(((Point)propertyValue).y);
        } else {
          stream.writeShort(PROP_POINT|id);
          stream.writeShort(((Point)propertyValue).x);
          stream.writeShort(((Point)propertyValue).y);
        }
      } else if (propertyValue instanceof Rectangle) {
        stream.writeShort(PROP_EXTENDED|id);
        stream.writeByte(EXTENDED_RECTANGLE);
        stream.writeShort(((Rectangle)propertyValue).x);
        stream.writeShort(((Rectangle)propertyValue).y);
        stream.writeShort(((Rectangle)propertyValue).width);
        stream.writeShort(((Rectangle)propertyValue).height);
      } else if (propertyValue instanceof Message) {
        // The nested message ends with its own terminal byte, after which the outer property list
        // continues.
        stream.writeShort(PROP_EXTENDED|id);
        stream.writeByte(EXTENDED_MESSAGE);
        ((Message)propertyValue).writeDetails(mDeltaIndex, stream);
      } else if (propertyValue instanceof Character) {
        char charValue = ((Character)propertyValue).charValue();
        stream.writeShort(PROP_EXTENDED|id);
        stream.writeByte(EXTENDED_CHARACTER);
        stream.writeChar(charValue);
      } else {
        throw new IllegalArgumentException("Attempt to write out an object of type "+propertyValue.getClass().getName());
      }
      i++;
    }
    // The terminal byte closes the property list, and readDetails stops reading there.
    writeTerminal(stream);
  }

  public void writeDetails (DataOutputStream stream)
                     throws IOException
  {
    this.writeDetails( 0, stream);
  }

  /**
   * Write an optimized unsigned int to the stream. This is NOT a full 32 bit
   * unsigned int. It is actually a 31bit unsigned int.
   * If the most significant bit is not set then this is a 2 byte int.
   * If the most significant bit is set then this is a 4 byte int with the
   * first bit set to zero. This methodology allows all 'normal' int values to
   * be sent via a short.
   *
   * @param i The integer to convert, must be less than 2^31
   * @see Message readOptimizedUnsignedInt
   */
  private static void writeOptimizedUnsignedInt(DataOutputStream stream,
                                         int i)
                                  throws IOException
  {
    // Bit 31 is the length flag on the wire, so negative values cannot be sent.
    if ((i&MSG_OPT_MAX_INT)==MSG_OPT_MAX_INT) {
      throw new IllegalArgumentException("Optimized int should be < 2^31");
    } else if (i < MSG_OPT_MAX_SHORT) {
      stream.write((i >>> 8) & 0xFF);
      stream.write((i >>> 0) & 0xFF);
    } else {
      i |= MSG_OPT_MAX_INT;
      stream.write((i >>> 24) & 0xFF);
      stream.write((i >>> 16) & 0xFF);
      stream.write((i >>>  8) & 0xFF);
      stream.write((i >>>  0) & 0xFF);
    }
  }

  protected static void writeTerminal ( DataOutputStream stream )
                                  throws IOException {
    stream.writeByte(MSG_TERMINAL_BYTE);
  }
}
