/*
 * Stand-in for the forms server: one client's session. This is not the forms server; it only
 * lets the client run. It answers the client's handshake, reads the client's blocks with the
 * client's own Message and TerminalMessage, prints each message, and answers each block with
 * the blocks of the form that the block calls for, or with an empty block.
 */
package formserver;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.forms.engine.Message;
import oracle.forms.engine.TerminalMessage;
import oracle.forms.net.EncryptedInputStream;
import oracle.forms.net.EncryptedOutputStream;

public class FormSession implements Runnable
{
  public FormSession(String name, EncryptedInputStream in, EncryptedOutputStream out,
                     File forms, String defaultForm, Properties registry, PrintStream log)
  {
    _name = name;
    _ein = in;
    _eout = out;
    _in = new DataInputStream(in);
    _out = new DataOutputStream(out);
    _forms = forms;
    _defaultForm = defaultForm;
    _registry = registry;
    _log = log;
  }

  public void run()
  {
    try
    {
      _handshake();
      for (;;)
      {
        List<Message> block = _readBlock();
        if (block == null)
          break;
        if (_form == null)
          _sendBlocks(_begin(block), null);
        else
        {
          List<Form.Block> answers = new ArrayList<Form.Block>();
          List<Message> causes = new ArrayList<Message>();
          for (Message message : block)
            for (Form.Block candidate : _form.on)
              if (!answers.contains(candidate) && _matches(candidate, message))
              {
                answers.add(candidate);
                causes.add(message);
              }
          _sendBlocks(answers, causes);
        }
        if (_ended)
          break;
      }
      _log.println(_name + ": session ended");
    }
    catch (Exception e)
    {
      _log.println(_name + ": session ended: " + e);
    }
    finally
    {
      Message.destroyMessageCache(_cache);
      synchronized (this)
      {
        _finished = true;
        notifyAll();
      }
    }
  }

  public synchronized boolean isFinished()
  {
    return _finished;
  }

  // The client writes "GDay" and its nonce; the answer is "Mate" and a nonce of this side, and
  // both directions are then keyed from the two nonces.
  private void _handshake() throws IOException
  {
    int greeting = _in.readInt();
    int clientNonce = _in.readInt();
    if (greeting != _GREETING)
      throw new IOException("no handshake: " + Integer.toHexString(greeting));
    int serverNonce = new SecureRandom().nextInt();
    byte[] key = {(byte) (clientNonce >> 8), (byte) (serverNonce >> 4), (byte) 0xAE,
                  (byte) (clientNonce >> 16), (byte) (serverNonce >> 12)};
    _ein.setEncryptKey(key);
    _out.writeInt(_ANSWER);
    _out.writeInt(serverNonce);
    _out.flush();
    _eout.setEncryptKey(key);
    _log.println(_name + ": handshake done");
  }

  // Reads the messages of one block up to its terminal, printing each; null at the end of input.
  private List<Message> _readBlock() throws IOException
  {
    List<Message> block = new ArrayList<Message>();
    for (;;)
    {
      Message message;
      try
      {
        message = Message.readDetails(_cache, _in);
      }
      catch (EOFException e)
      {
        return null;
      }
      if (message == null)
      {
        TerminalMessage terminal = TerminalMessage.readDetails(_in);
        _log.println(_name + " <- end of block (" + terminal.getResponseCode() + ")");
        return block;
      }
      _log.println(_name + " <- " + _describe(message));
      for (int i = 0; i < message.size(); i++)
        _lastValues.put(message.getHandlerId() + "." + message.getPropertyAt(i),
                        message.getValueAt(i));
      block.add(message);
    }
  }

  // The initial message names the form in serverArgs ("server module=<name> ..."); the answer to
  // it is the form's start block.
  private List<Form.Block> _begin(List<Message> block) throws IOException
  {
    String name = _defaultForm;
    for (Message message : block)
      for (int i = 0; i < message.size(); i++)
        if (message.getPropertyAt(i) == _SERVER_ARGS && message.getValueAt(i) instanceof String)
          for (String word : ((String) message.getValueAt(i)).split("\\s+"))
            if (word.startsWith("module="))
              name = word.substring("module=".length());
    File file = new File(_forms, name.endsWith(".txt") ? name : name + ".txt");
    _form = new Form(file, _registry);
    _log.println(_name + ": playing " + file);
    List<Form.Block> start = new ArrayList<Form.Block>();
    start.add(_form.start);
    return start;
  }

  private boolean _matches(Form.Block block, Message message)
  {
    if (message.getHandlerId() != block.handler)
      return false;
    for (int i = 0; i < message.size(); i++)
      if (message.getPropertyAt(i) == block.property &&
          (!block.hasValue || _same(block.value, message.getValueAt(i))))
        return true;
    return false;
  }

  private static boolean _same(Object a, Object b)
  {
    if (a instanceof Number && b instanceof Number)
      return ((Number) a).longValue() == ((Number) b).longValue();
    return a == null ? b == null : a.equals(b);
  }

  // Sends the messages of the blocks as one answer, ended by terminal 1, or by terminal 3 when
  // they hold a get: the client then replies with a block of its own, which is answered in turn.
  private void _sendBlocks(List<Form.Block> blocks, List<Message> causes) throws IOException
  {
    int terminal = TerminalMessage.MSG_ACTION_SET;
    for (int b = 0; b < blocks.size(); b++)
    {
      Message cause = causes == null ? null : causes.get(b);
      for (Form.Step step : blocks.get(b).steps)
      {
        Message message = _build(step, cause);
        message.writeDetails(_out);
        _log.println(_name + " -> " + _describe(message));
        if (step.action == Message.MSG_CREATE)
          _classes.put(step.handler, step.classId);
        if (step.action == Message.MSG_DESTROY && step.handler == _DISPATCHER)
          _ended = true;
        if (step.action == Message.MSG_GET)
          terminal = TerminalMessage.MSG_ACTION_GET;
      }
    }
    new TerminalMessage(terminal).writeDetails(_out);
    _out.flush();
  }

  private Message _build(Form.Step step, Message cause)
  {
    Message message = new Message(step.action, step.classId, step.handler);
    for (int i = 0; i < step.ids.size(); i++)
      message.add(step.ids.get(i), _resolve(step.values.get(i), cause));
    return message;
  }

  private Object _resolve(Object value, Message cause)
  {
    if (value instanceof Form.Step)
      return _build((Form.Step) value, cause);
    if (value instanceof String)
    {
      // $P and $H.P in a string stand for the text of those values.
      Matcher matcher = _REFERENCE.matcher((String) value);
      StringBuilder text = new StringBuilder();
      while (matcher.find())
      {
        int handler = matcher.group(1) == null ? -1 : Integer.parseInt(matcher.group(1));
        Object found = _resolve(new Form.Reference(handler, Integer.parseInt(matcher.group(2))), cause);
        matcher.appendReplacement(text, Matcher.quoteReplacement(String.valueOf(found)));
      }
      return matcher.appendTail(text).toString();
    }
    if (!(value instanceof Form.Reference))
      return value;
    Form.Reference reference = (Form.Reference) value;
    if (reference.handler >= 0)
      return _lastValues.get(reference.handler + "." + reference.property);
    if (cause != null)
      for (int i = 0; i < cause.size(); i++)
        if (cause.getPropertyAt(i) == reference.property)
          return cause.getValueAt(i);
    return null;
  }

  // One line: action, handler (and its class where known), then id=value for each property.
  private String _describe(Message message)
  {
    StringBuilder line = new StringBuilder();
    line.append(_ACTIONS[message.getActionCode() & 0x0f]).append(' ')
        .append(message.getHandlerId());
    Integer classId = message.getActionCode() == Message.MSG_CREATE
        ? Integer.valueOf(message.getHandlerClassId()) : _classes.get(message.getHandlerId());
    String className = classId == null ? null : _registry.getProperty("oracle.classById." + classId);
    if (message.getHandlerId() == _DISPATCHER)
      className = "dispatcher";
    if (className != null)
      line.append(" [").append(className.substring(className.lastIndexOf('.') + 1)).append(']');
    for (int i = 0; i < message.size(); i++)
      line.append(' ').append(message.getPropertyAt(i)).append('=')
          .append(_format(message.getValueAt(i)));
    return line.toString();
  }

  private String _format(Object value)
  {
    if (value instanceof String)
      return '"' + ((String) value).replace("\n", "\\n") + '"';
    if (value instanceof Byte)
      return value + "b";
    if (value instanceof Point)
      return "(" + ((Point) value).x + "," + ((Point) value).y + ")";
    if (value instanceof Rectangle)
    {
      Rectangle r = (Rectangle) value;
      return "(" + r.x + "," + r.y + "," + r.width + "," + r.height + ")";
    }
    if (value instanceof String[])
    {
      StringBuilder list = new StringBuilder("{");
      for (String s : (String[]) value)
        list.append(list.length() > 1 ? "," : "").append(_format(s));
      return list.append('}').toString();
    }
    if (value instanceof byte[])
      return "bytes[" + ((byte[]) value).length + "]";
    if (value instanceof Message)
      return "<" + _describe((Message) value) + ">";
    return String.valueOf(value);
  }

  private static final String[] _ACTIONS = {"?", "create", "update", "destroy", "get",
                                            "create-delta", "update-delta", "client-get",
                                            "client-set", "?", "?", "?", "?", "?", "?", "?"};
  private static final int _GREETING = 0x47446179;
  private static final int _ANSWER = 0x4d617465;
  private static final int _DISPATCHER = 1;
  private static final int _SERVER_ARGS = 265;
  private static final Pattern _REFERENCE = Pattern.compile("\\$(?:(\\d+)\\.)?(\\d+)");

  private final String _name;
  private final EncryptedInputStream _ein;
  private final EncryptedOutputStream _eout;
  private final DataInputStream _in;
  private final DataOutputStream _out;
  private final File _forms;
  private final String _defaultForm;
  private final Properties _registry;
  private final PrintStream _log;
  private final Map<String, Object> _lastValues = new HashMap<String, Object>();
  private final Map<Integer, Integer> _classes = new HashMap<Integer, Integer>();
  private Form _form;
  private boolean _ended;
  private boolean _finished;
  private final int _cache = Message.createMessageCache();
}
