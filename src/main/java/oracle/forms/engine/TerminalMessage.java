package oracle.forms.engine;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import oracle.forms.test.Test;

/**
 * TerminalMessage is a message that ends a building block. 
 */
public class TerminalMessage implements Test
{
  /* --------------------------------------------------------------- */
  /* ------------------    Message action codes    ----------------- */
  /* --------------------------------------------------------------- */

  /**
   * Unknown message action.
   */
  public static final int MSG_ACTION_UNKNOWN = 0;

  /**
   * SET message action.
   */
  public static final int MSG_ACTION_SET = 1;

  /**
   * Repeated SET message action.
   */
  public static final int MSG_ACTION_SET_REPEAT = 2;

  /**
   * GET message action.
   */
  public static final int MSG_ACTION_GET = 3;

  /* --------------------------------------------------------------- */
  /* -------------------   Instance Fields   ---------------------- */
  /* --------------------------------------------------------------- */

  /**
   * The response code.
   */
  private int mResponseCode;

  /* --------------------------------------------------------------- */
  /* --------------------   Construction   ------------------------- */
  /* --------------------------------------------------------------- */

  /**
   * Construct a terminal message. Useful for descendants. The terminal
   * message is initialized with response code 1.
   */
  public TerminalMessage()
  {
    // Descendants get response code 1 unless they pass another one.
    this(1);
  }

  /**
   * Construct a terminal message with the specified response code.
   *
   * @param responseCode the response code
   */
  public TerminalMessage(int responseCode)
  {
    mResponseCode = responseCode;
  }

  /* --------------------------------------------------------------- */
  /* --------------------   Public Methods   ----------------------- */
  /* --------------------------------------------------------------- */

  /**
   * Return the response code.
   */
  public int getResponseCode()
  {
    return(mResponseCode);
  }

  /**
   * List members of this object; nothing is listed.
   *
   * @param out		The PrintStream
   * @param indent	The Prefix string to each line
   */
  public void listProperties(PrintStream out, String indent)
  {
  }

  /**
   * Read the terminal details (the response code byte) from the input stream.
   *
   * @param dis the <code>DataInputStream</code>
   */
  public static TerminalMessage readDetails(DataInputStream dis) throws IOException
  {
    // readByte is signed, so a code above 127 comes back negative: 200 written by writeDetails
    // reads as -56. Only the byte after the marker is read here, so the caller must have consumed
    // the marker already.
    TerminalMessage terminal = new TerminalMessage(dis.readByte());

    return(terminal);
  }

  /**
   * Write the terminal details to the output stream: the terminal marker
   * followed by the response code.
   *
   * @param dos the <code>DataOutputStream</code>
   */
  public void writeDetails(DataOutputStream dos) throws IOException
  {
    // The marker has to come before the code, because the reader finds the code as the single byte
    // after the marker.
    Message.writeTerminal(dos);
    // Only the low 8 bits are written, so a response code of 300 goes out as 44.
    dos.writeByte(mResponseCode);
  }

}
