/*
 * Holds the display and behaviour settings of one menu item, with plain getters and setters. The
 * setters for label, enabled, hidden, state and image each also OR a bit into mMask, so getMask
 * reports which of those properties were set since construction; nothing here clears the mask.
 * setFlags turns one display byte into the menu, horizontal-bar, vertical-bar and icon booleans.
 * setID can mark the item permanently hidden, and that overrides all four display getters. Call
 * setID before setFlags, because setFlags compares the current ID.
 */
package oracle.forms.handler;

import java.awt.Image;
import java.io.PrintStream;

import oracle.ewt.event.KeyStroke;
import oracle.forms.test.Test;

public class MenuItemInfo
  implements Test
{
  private int mID;
  private char mMnemonic;
  private String mLabel;
  private String mHelpText;
  private String mIcon;
  private MenuItemInfo mParent;
  private Image mImage = null;
  private Image mSBImage = null;
  private KeyStroke mAccelerator;
  private boolean mEnabled;
  private boolean mHidden;
  private boolean mStartGroup;
  private boolean mState;
  private boolean mSubmenu;
  private boolean mTearoff;
  private boolean mPermanentlyHidden;
  private boolean mInMenu = true;
  private boolean mOnHBar;
  private boolean mOnVBar;
  private boolean mIconUsedInMenu;
  private short mType;
  private String mName;
  private int mFont;
  /**
   * Accumulates the MASK_* bits: label 1, enabled 2, hidden 4, state 8, icon 16; for example,
   * setLabel then setHidden gives 5.
   */
  private short mMask = 0;
  public static final short MENU_TYPE_PLAIN = 0;
  public static final short MENU_TYPE_CHECK = 1;
  public static final short MENU_TYPE_RADIO = 2;
  public static final short MENU_TYPE_SEPARATOR = 3;
  public static final short MASK_LABEL = 1;
  public static final short MASK_ENABLED = 2;
  public static final short MASK_HIDDEN = 4;
  public static final short MASK_STATE = 8;
  public static final short MASK_ICON = 16;
  /**
   * Bit values of the byte decoded by setFlags; the constructor passes 4, DISPLAY_IN_MENU alone.
   */
  private static final byte DISPLAY_ON_HBAR = 1;
  private static final byte DISPLAY_ON_VBAR = 2;
  private static final byte DISPLAY_IN_MENU = 4;
  private static final byte USE_ICON_IN_MENU = 8;
  protected static final int MNID_PAGESETUP = 32781;
  protected static final int MNID_WN = 32783;

  /**
   * Passing false sets mEnabled and the MASK_ENABLED bit; passing true leaves mEnabled false and
   * the mask bit clear. setFlags(4) shows the item in the menu only, with no bars and no menu
   * icon; mID is still 0 at this point.
   */
  public MenuItemInfo(boolean disabled)
  {
    this.mType = 0;

    if (!disabled)
      setEnabled(true);

    setFlags((byte)4);
  }

  public KeyStroke getAccelerator()
  {
    return this.mAccelerator;
  }

  public int getFont()
  {
    return this.mFont;
  }

  public String getHelpText()
  {
    return this.mHelpText;
  }

  public int getID()
  {
    return this.mID;
  }

  public String getIcon() {
    return this.mIcon;
  }

  public Image getImage()
  {
    return this.mImage;
  }

  public String getLabel()
  {
    return this.mLabel;
  }

  public short getMask()
  {
    return this.mMask;
  }

  public char getMnemonic()
  {
    return this.mMnemonic;
  }

  public String getName()
  {
    return this.mName;
  }

  public MenuItemInfo getParent()
  {
    return this.mParent;
  }

  public Image getSBImage()
  {
    return this.mSBImage;
  }

  public boolean getState()
  {
    return this.mState;
  }

  public short getType()
  {
    return this.mType;
  }

  public boolean hasSubmenu()
  {
    return this.mSubmenu;
  }

  /**
   * Same field as getState, read as a check or radio mark.
   */
  public boolean isChecked()
  {
    return this.mState;
  }

  public boolean isEnabled() {
    return this.mEnabled;
  }

  public boolean isHidden()
  {
    return this.mHidden;
  }

  /**
   * The four display getters AND their flag with !mPermanentlyHidden; after setID(MNID_PAGESETUP),
   * isInMenu returns false even though mInMenu defaults to true.
   */
  public boolean isIconUsedInMenu()
  {
    return (this.mIconUsedInMenu) && (!this.mPermanentlyHidden);
  }

  public boolean isInMenu()
  {
    return (this.mInMenu) && (!this.mPermanentlyHidden);
  }

  public boolean isOnHBar()
  {
    return (this.mOnHBar) && (!this.mPermanentlyHidden);
  }

  public boolean isOnVBar()
  {
    return (this.mOnVBar) && (!this.mPermanentlyHidden);
  }

  public boolean isPermanentlyHidden()
  {
    return this.mPermanentlyHidden;
  }

  public boolean isStartGroup()
  {
    return this.mStartGroup;
  }

  public boolean isTearoff()
  {
    return this.mTearoff;
  }

  public void listInfo(PrintStream stream, String prefix, FormMenu menu)
  {
  }

  public void listProperties(PrintStream stream, String prefix)
  {
  }

  public void setAccelerator(KeyStroke accelerator)
  {
    this.mAccelerator = accelerator;
  }

  public void setEnabled(boolean enabled)
  {
    this.mEnabled = enabled;
    this.mMask = ((short)(this.mMask | 0x2));
  }

  // The window menu item is never shown on the toolbars.
  public void setFlags(byte flags)
  {
    // Example: flags 0x5 gives mOnHBar true, unless mID is MNID_WN, then mOnVBar false, mInMenu
    // true and mIconUsedInMenu false. Calling setID afterwards does not recompute the bar flags.
    if ((flags & 0x1) == 1)
    {
      if (this.mID != 32783)
        this.mOnHBar = true;
      else
        this.mOnHBar = false;
    }
    else this.mOnHBar = false;

    if ((flags & 0x2) == 2)
    {
      if (this.mID != 32783)
        this.mOnVBar = true;
      else
        this.mOnVBar = false;
    }
    else this.mOnVBar = false;

    if ((flags & 0x4) == 4)
      this.mInMenu = true;
    else {
      this.mInMenu = false;
    }
    if ((flags & 0x8) == 8)
      this.mIconUsedInMenu = true;
    else
      this.mIconUsedInMenu = false;
  }

  public void setFont(int font)
  {
    this.mFont = font;
  }

  public void setHelpText(String helpText)
  {
    this.mHelpText = helpText;
  }

  public void setHidden(boolean hidden)
  {
    this.mHidden = hidden;
    this.mMask = ((short)(this.mMask | 0x4));
  }

  public void setID(int id)
  {
    this.mID = id;

    // mPermanentlyHidden is only ever set to true; a later setID with another value does not clear
    // it.
    if (this.mID == 32781)
      this.mPermanentlyHidden = true;
  }

  public void setIcon(String icon)
  {
    this.mIcon = icon;
  }

  public void setImage(Image image)
  {
    this.mImage = image;
    // Sets MASK_ICON. Clearing mSBImage means any setSBImage call must come after setImage, or its
    // image is lost.
    this.mMask |= 16;

    this.mSBImage = null;
  }

  public void setLabel(String label)
  {
    this.mLabel = label;
    this.mMask |= 1;
  }

  public void setMnemonic(byte mnemonic)
  {
    this.mMnemonic = ((char)mnemonic);
  }

  public void setMnemonic(char mnemonic)
  {
    this.mMnemonic = mnemonic;
  }

  public void setName(String name)
  {
    this.mName = name;
  }

  public void setParent(MenuItemInfo parent)
  {
    this.mParent = parent;
  }

  public void setSBImage(Image image)
  {
    this.mSBImage = image;
  }

  public void setStartGroup(boolean startGroup)
  {
    this.mStartGroup = startGroup;
  }

  public void setState(boolean state)
  {
    this.mState = state;
    this.mMask = ((short)(this.mMask | 0x8));
  }

  public void setSubmenu(boolean submenu)
  {
    this.mSubmenu = submenu;
  }

  public void setTearoff(boolean tearoff)
  {
    this.mTearoff = tearoff;
  }

  public void setType(short type)
  {
    this.mType = type;
  }
}
