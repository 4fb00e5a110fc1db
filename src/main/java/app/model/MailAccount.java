/*
 * Holds one account's login inputs (number, password and verification code) beside the points and
 * file count that MailClient writes back in fetchPoints and listFiles. Only the number is set by
 * the constructor; the other fields read as null, false or 0 until a setter fills them.
 */
package app.model;

// a QQ mail account of the points tool, with what the last run read of it
public class MailAccount
{
	private String qqNumber;
	private String password;
	private String code;
	private boolean renewal;
	private int points;
	private int fileCount;

	public MailAccount(String qqNumber)
	{
		this.qqNumber = qqNumber;
	}

	public String getQqNumber()
	{
		return qqNumber;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public boolean isRenewal()
	{
		return renewal;
	}

	public void setRenewal(boolean renewal)
	{
		this.renewal = renewal;
	}

	public int getPoints()
	{
		return points;
	}

	public void setPoints(int points)
	{
		this.points = points;
	}

	public int getFileCount()
	{
		return fileCount;
	}

	public void setFileCount(int fileCount)
	{
		this.fileCount = fileCount;
	}
}
