package app.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import app.model.MailAccount;

/**
 * Speaks to the mail service at the system property mail.server (host:port). Each call is one
 * HTTP request; after login the session id goes with every request.
 */
public class MailClient
{
	private final String server = System.getProperty("mail.server", "localhost:8025");
	private String session = "";
	private MailAccount account;

	// 0 logged in, 1 wrong password or unknown number, 2 wrong verification code, -1 no answer or another answer
	public int login(MailAccount a)
	{
		try
		{
			String answer[] = call("login", "user", a.getQqNumber(), "password", a.getPassword(), "code", a.getCode()).split("\n");
			if (answer[0].equals("0"))
			{
				session = answer[1];
				account = a;
				return 0;
			}
			return answer[0].equals("1") || answer[0].equals("2") ? Integer.parseInt(answer[0]) : -1;
		}
		catch (IOException e)
		{
			return -1;
		}
	}

	public boolean isLoggedIn()
	{
		return account != null;
	}

	// one mail to the account's own box
	public void sendMail()
	{
		callUnchecked("send");
	}

	public void fetchPoints()
	{
		account.setPoints(Integer.parseInt(callUnchecked("points")));
	}

	// the ids of the transfer-station files
	public ArrayList listFiles()
	{
		ArrayList ids = lines(callUnchecked("files"));
		account.setFileCount(ids.size());
		return ids;
	}

	public void renewFile(String id)
	{
		callUnchecked("renew", "id", id);
	}

	// the mails this login sent
	public void deleteSentMails()
	{
		callUnchecked("deletesent");
	}

	public void logout()
	{
		callUnchecked("logout");
		account = null;
	}

	private String callUnchecked(String action, String... params)
	{
		try
		{
			return call(action, params);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public String call(String action, String... params) throws IOException
	{
		return new String(send(action, null, params), StandardCharsets.UTF_8);
	}

	// the answer's lines, none for an empty answer
	public static ArrayList<String> lines(String answer)
	{
		return answer.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(answer.split("\n")));
	}

	// a request with name/value pairs in the query and, when body is given, the body posted; an error answer throws
	public byte[] send(String action, byte[] body, String... params) throws IOException
	{
		StringBuilder query = new StringBuilder("sid=" + session);
		for (int i = 0; i < params.length; i += 2)
			query.append("&" + params[i] + "=" + URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
		HttpURLConnection connection = (HttpURLConnection) new URL("http://" + server + "/" + action + "?" + query).openConnection();
		if (body != null)
		{
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream())
			{
				out.write(body);
			}
		}
		if (connection.getResponseCode() != 200)
			throw new IOException(action + ": " + connection.getResponseCode());
		try (InputStream in = connection.getInputStream())
		{
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			in.transferTo(answer);
			return answer.toByteArray();
		}
	}
}
