/*
 * Writes strings and byte ranges to an OutputStream while keeping a running byte total. The first
 * IOException sets a failed flag, after which every later write is silently skipped, so size
 * reports only the bytes written before the failure.
 */
import java.io.IOException;
import java.io.OutputStream;

class CountingWriter {
  private OutputStream out;

  private int count;

  private boolean failed;

  public CountingWriter(OutputStream os) 
  {
    out = os;
    failed = false;
    count = 0;
  }

  public void writeString(String aString)
  {
    if (failed)
    {
      return;
    } 

    int len = aString.length();
    byte[] buffer = new byte[len];
    // The deprecated String.getBytes keeps only the low eight bits of each char, giving one byte
    // per character, so len is also the byte count.
    aString.getBytes(0, len, buffer, 0);

    try
    {
      out.write(buffer);
      count += len;
    } 
    catch (IOException e) 
    {
      failed = true;
    } 
  }

  public void writeBytes(byte[] buffer, int offset, int aCount)
  {
    if (failed)
    {
      return;
    } 

    try 
    {
      out.write(buffer, offset, aCount);
      count += aCount;
    } 
    catch (IOException e) 
    {
      failed = true;
    } 
  }

  public int size() 
  {
    return count;
  }
}
