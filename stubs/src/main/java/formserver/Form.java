/*
 * Stand-in for the forms server: a form it plays, read from a plain text file under stubs/forms/.
 * This is not the forms server; it only lets the client run. The format:
 *
 *   # a comment, to the end of the line
 *   start                       the block sent as the answer to the client's initial message
 *   on <handler> <property>[=<value>]
 *                               the block sent when a block of the client holds a message to that
 *                               handler with that property (and that value, when one is given)
 *   create <handler> <class> <property>=<value> ...
 *   update <handler> <property>=<value> ...
 *   destroy <handler>           messages of the current block; a line that starts with
 *                               <property>= goes on with the message above it
 *   get <handler> <property> ...
 *                               a message asking the client for these properties: the block
 *                               then ends with terminal 3, and the client's reply is answered as
 *                               any message of the client, by the 'on' blocks it matches
 *
 * Classes are named as in Registry.dat (the simple or the full class name). Values:
 *   12  -1          Integer            12b             Byte
 *   true  false     Boolean            null            void
 *   "text"          String (\" \\ \n)
 *   (x,y)           Point              (x,y,w,h)       Rectangle
 *   {"a","b"}       String[]           file:name       byte[], the file beside the form
 *   <update 0 383="Dialog" 377=900>    a Message, as a property of another
 *   $P              the value of property P in the client's message the block answers
 *   $H.P            the value the client last sent for property P of handler H
 *   "a $P $H.P"     in a string, the text of those values
 */
package formserver;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import oracle.forms.engine.Message;

public class Form
{
  public Form(File file, Properties registry) throws IOException
  {
    _file = file;
    _registry = registry;
    List<String> lines = Files.readAllLines(file.toPath());
    Block block = null;
    Step step = null;
    for (int n = 0; n < lines.size(); n++)
    {
      _line = n + 1;
      _text = _stripComment(lines.get(n)).trim();
      _pos = 0;
      if (_text.isEmpty())
        continue;
      String word = _peekWord();
      if (word.equals("start") || word.equals("on"))
      {
        _word();
        block = new Block();
        if (word.equals("on"))
        {
          block.handler = _int();
          block.property = _int();
          _skipSpace();
          if (_pos < _text.length() && _text.charAt(_pos) == '=')
          {
            _pos++;
            block.value = _value();
            block.hasValue = true;
          }
          on.add(block);
        }
        else
          start = block;
        step = null;
      }
      else if (Character.isDigit(word.isEmpty() ? ' ' : word.charAt(0)))
      {
        if (step == null)
          throw _error("a property before any message");
        _properties(step);
      }
      else
      {
        if (block == null)
          throw _error("a message before 'start' or 'on'");
        step = _message();
        block.steps.add(step);
      }
    }
    if (start == null)
      throw new IOException(file + ": no 'start' block");
  }

  /** The blocks of the form; start is sent after the initial message. */
  public Block start;
  public final List<Block> on = new ArrayList<Block>();

  /** A block: the messages sent together, and the client's message it answers. */
  public static class Block
  {
    public int handler;
    public int property;
    public Object value;
    public boolean hasValue;
    public final List<Step> steps = new ArrayList<Step>();
  }

  /** One message of a block, with its values still to be resolved. */
  public static class Step
  {
    public byte action;
    public int classId;
    public int handler;
    public final List<Integer> ids = new ArrayList<Integer>();
    public final List<Object> values = new ArrayList<Object>();
  }

  /** A value taken from what the client sent: $P (handler -1) or $H.P. */
  public static class Reference
  {
    public Reference(int handler, int property)
    {
      this.handler = handler;
      this.property = property;
    }

    public String toString()
    {
      return "$" + (handler < 0 ? "" : handler + ".") + property;
    }

    public final int handler;
    public final int property;
  }

  private Step _message() throws IOException
  {
    Step step = new Step();
    String verb = _word();
    if (verb.equals("create"))
      step.action = Message.MSG_CREATE;
    else if (verb.equals("update"))
      step.action = Message.MSG_UPDATE;
    else if (verb.equals("destroy"))
      step.action = Message.MSG_DESTROY;
    else if (verb.equals("get"))
      step.action = Message.MSG_GET;
    else
      throw _error("unknown message '" + verb + "'");
    step.handler = _int();
    if (step.action == Message.MSG_CREATE)
      step.classId = _classId(_word());
    _properties(step);
    return step;
  }

  // Reads <id>=<value> pairs (the ids alone for a get) up to the end of the line, or of the
  // nested message.
  private void _properties(Step step) throws IOException
  {
    for (_skipSpace(); _pos < _text.length() && _text.charAt(_pos) != '>'; _skipSpace())
    {
      step.ids.add(_int());
      if (step.action == Message.MSG_GET)
        step.values.add(null);
      else
      {
        _expect('=');
        step.values.add(_value());
      }
    }
  }

  private int _classId(String name) throws IOException
  {
    for (String key : _registry.stringPropertyNames())
    {
      String value = _registry.getProperty(key).trim();
      if (key.startsWith(_CLASS_KEY) &&
          (value.equals(name) || value.endsWith("." + name)))
        return Integer.parseInt(key.substring(_CLASS_KEY.length()));
    }
    throw _error("class " + name + " is not in Registry.dat");
  }

  private Object _value() throws IOException
  {
    _skipSpace();
    if (_pos >= _text.length())
      throw _error("a value expected");
    char c = _text.charAt(_pos);
    if (c == '"')
      return _string();
    if (c == '(')
    {
      _pos++;
      List<Integer> numbers = new ArrayList<Integer>();
      do
        numbers.add(_int());
      while (_take(','));
      _expect(')');
      if (numbers.size() == 2)
        return new Point(numbers.get(0), numbers.get(1));
      if (numbers.size() == 4)
        return new Rectangle(numbers.get(0), numbers.get(1), numbers.get(2), numbers.get(3));
      throw _error("a point (x,y) or a rectangle (x,y,w,h) expected");
    }
    if (c == '{')
    {
      _pos++;
      List<String> strings = new ArrayList<String>();
      _skipSpace();
      if (!_take('}'))
      {
        do
        {
          _skipSpace();
          strings.add(_string());
        }
        while (_take(','));
        _expect('}');
      }
      return strings.toArray(new String[strings.size()]);
    }
    if (c == '<')
    {
      _pos++;
      Step step = _message();
      _expect('>');
      return step;
    }
    if (c == '$')
    {
      _pos++;
      int first = _int();
      if (_pos < _text.length() && _text.charAt(_pos) == '.')
      {
        _pos++;
        return new Reference(first, _int());
      }
      return new Reference(-1, first);
    }
    String word = _word();
    if (word.equals("true") || word.equals("false"))
      return Boolean.valueOf(word);
    if (word.equals("null"))
      return null;
    if (word.startsWith("file:"))
      return Files.readAllBytes(new File(_file.getParentFile(), word.substring(5)).toPath());
    try
    {
      if (word.endsWith("b"))
        return Byte.valueOf(word.substring(0, word.length() - 1));
      return Integer.valueOf(word);
    }
    catch (NumberFormatException e)
    {
      throw _error("bad value '" + word + "'");
    }
  }

  private String _string() throws IOException
  {
    _expect('"');
    StringBuilder value = new StringBuilder();
    while (_pos < _text.length() && _text.charAt(_pos) != '"')
    {
      char c = _text.charAt(_pos++);
      if (c == '\\' && _pos < _text.length())
      {
        c = _text.charAt(_pos++);
        if (c == 'n')
          c = '\n';
      }
      value.append(c);
    }
    _expect('"');
    return value.toString();
  }

  private int _int() throws IOException
  {
    _skipSpace();
    int begin = _pos;
    if (_pos < _text.length() && _text.charAt(_pos) == '-')
      _pos++;
    while (_pos < _text.length() && Character.isDigit(_text.charAt(_pos)))
      _pos++;
    try
    {
      return Integer.parseInt(_text.substring(begin, _pos));
    }
    catch (NumberFormatException e)
    {
      throw _error("a number expected");
    }
  }

  // A word ends at a space or at one of =,)}> .
  private String _word()
  {
    _skipSpace();
    int begin = _pos;
    while (_pos < _text.length() && " \t=,)}>".indexOf(_text.charAt(_pos)) < 0)
      _pos++;
    return _text.substring(begin, _pos);
  }

  private String _peekWord()
  {
    int pos = _pos;
    String word = _word();
    _pos = pos;
    return word;
  }

  private boolean _take(char c)
  {
    _skipSpace();
    if (_pos < _text.length() && _text.charAt(_pos) == c)
    {
      _pos++;
      return true;
    }
    return false;
  }

  private void _expect(char c) throws IOException
  {
    if (!_take(c))
      throw _error("'" + c + "' expected");
  }

  private void _skipSpace()
  {
    while (_pos < _text.length() && Character.isWhitespace(_text.charAt(_pos)))
      _pos++;
  }

  // Drops a # and what follows it, unless it stands inside a string.
  private static String _stripComment(String line)
  {
    boolean quoted = false;
    for (int i = 0; i < line.length(); i++)
    {
      char c = line.charAt(i);
      if (c == '\\' && quoted)
        i++;
      else if (c == '"')
        quoted = !quoted;
      else if (c == '#' && !quoted)
        return line.substring(0, i);
    }
    return line;
  }

  private IOException _error(String what)
  {
    return new IOException(_file + ":" + _line + ": " + what);
  }

  private static final String _CLASS_KEY = "oracle.classById.";

  private final File _file;
  private final Properties _registry;
  private String _text;
  private int _pos;
  private int _line;
}
