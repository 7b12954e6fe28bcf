/*
 * Collects a player name for a finished score, saves it in the local `ScoreStore`, and sends it to
 * the score server on a separate thread. `showForm` rebuilds the fields and commands each time and
 * makes the form current. `commandAction` handles Submit, Cancel and the dismiss command.
 * `submitScore` builds the submit URL from the name field and the stored score and passes it to
 * `sendRequest`. `sendRequest` reads the whole HTTP response and turns every failure into
 * "Nodata".
 */
package app;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connection;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class ScoreSubmitForm extends Form implements CommandListener {
	
	private TextField nameField;
	private TextField scoreField;
	private Command submitCommand;
	private Command cancelCommand;
	private BoardCanvas board;
	/**
	 * Set by `showForm`; this value is shown, saved and submitted.
	 */
	private int score = 0;
	/**
	 * Class constructor
	 * 
	 * @param boardCanvas Reference to the board canvas
	 */
	ScoreSubmitForm(BoardCanvas boardCanvas) {
		
		super("Score Submition Form");
		board = boardCanvas;
	}
	
	/**
	 * Displays score submission form
	 * @param _score Current score
	 */
	public final void showForm(int _score) {
		score = _score;
		try {
			// Removes the items and commands of any earlier call, so reopening the form does not
			// stack duplicates.
			this.deleteAll();
			if(submitCommand != null) {
				this.removeCommand(submitCommand);
			}
			if(cancelCommand != null) {
				this.removeCommand(cancelCommand);
			}
			this.deleteAll();
		} catch(Exception ex) {
			System.out.println("In setForm: " + ex);
		}
		nameField = new TextField("Enter your name:", "", 8, TextField.ANY);
		// Read-only, so the value submitted is the one passed in.
		scoreField = new TextField("Your score:", _score+"", 8, TextField.UNEDITABLE);
		
		
		submitCommand = new Command("Submit", Command.OK, 5);
		cancelCommand = new Command("Cancel", Command.CANCEL, 2);
		this.append(nameField);
		this.append(scoreField);
		this.addCommand(submitCommand);
		this.addCommand(cancelCommand);

		this.setCommandListener(this);
		board.owner.menuScreen.controller.display.setCurrent(this);
	}
	
	/*
	 * Command handler (non-Javadoc)
	 * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command, javax.microedition.lcdui.Displayable)
	 */
	public final void commandAction(Command cmd, Displayable disp) {
		if(cmd == submitCommand) {
			// After trimming, the name needs at least 2 characters, so "A" brings up the error
			// alert.
			if(nameField.getString().trim().length() > 1) {
				// Save to local db
				board.owner.menuScreen.scoreStore.saveScore(nameField.getString().trim(), score);
				// Send to server
				try {
					// The upload runs on its own thread and the menu is shown without waiting for
					// it. Its response is never checked here.
					new Thread(new ScoreSubmitTask(this)).start();
				} catch(Exception e) {
					System.out.println("Tinvokeapp: Exception Found = " + e);
				}
				board.owner.menuScreen.showMenu();
			} else {
				// user has not entered his / her name
				Alert alert;
				String text = "Please enter your name";
				try {
					alert = new Alert("Error", text, null, AlertType.ERROR);
					// The alert stays up until the user dismisses it.
					alert.setTimeout(Alert.FOREVER);
					alert.addCommand(Alert.DISMISS_COMMAND);
					board.owner.menuScreen.controller.display.setCurrent(alert);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		} else if(cmd == cancelCommand) {
			board.owner.menuScreen.showMenu();
		} else if(cmd == Alert.DISMISS_COMMAND) {
			// Goes back to this form with the typed name kept.
			board.owner.menuScreen.controller.display.setCurrent(this);
		}
	}

	/**
	 * Sends a request to the server and returns the response, or "Nodata" on failure
	 * 
	 * @param URL URL to request
	 */
	static String sendRequest(String URL) {
	 	String data="";
		try {
			
			System.out.println(" Score submit Url() =  "+URL);
			
			StringBuffer b = new StringBuffer();
			HttpConnection hc=null;
			try { 
				hc=(HttpConnection)Connector.open(URL);
			}
			catch (Exception ex) {
				  // An open failure returns before any stream exists.
				  return "Nodata";
			}
			InputStream is=null;
			try {

				is=hc.openInputStream();
			}
			catch (IOException ex) {
					  // Closes the connection before giving up.
					  if (hc!= null) {
						hc.close();
					}
					/** If there is any problem with openInputStream, then Just return */
					return "Nodata";
			}
			// A length of −1 means the size is unknown, so the other branch reads until the stream
			// ends.
			long length=hc.getLength();
			if(length!=-1)
			{
				for(int i=0;i<length;i++)
				{
					int ch=is.read();
					if(ch!=-1)
					b.append((char)ch);
				}
			}
			else {
				int ch;
				while((ch=is.read())!=-1)
				{
					is.available();
					b.append((char)ch);
				}
			}
			is.close();
				
				hc.close();
				
				System.out.println("Successs ====== " +b.toString());
			      data=b.toString();
			
		} catch (ConnectionNotFoundException e) {
			return "Nodata";
		}
		catch (SecurityException e) {
			return "Nodata";
		}catch (IOException e) {
			return "Nodata";
		} catch (Exception e) {
			return "Nodata";
		}
		 return data;
			
	}
	
	static void submitScore(ScoreSubmitForm scoreSubmitForm) {
		// The trimmed name is percent-encoded; the score is added as a plain decimal.
		String URL = "http://scores.example/misc/SubScore.aspx?name="+encodeParam(scoreSubmitForm.nameField.getString().trim())+"&score="+scoreSubmitForm.score+"&Pid="+"YOUR_PROJECT_ID";
		 sendRequest(URL);
		
	}

	/**
	 * Percent-encodes a value for use as a URL query parameter
	 * 
	 * @param value Value to encode
	 */
	private static String encodeParam(String value) {
		byte[] bytes;
		try {
			// Encoding the UTF-8 bytes turns each non-ASCII character into several escapes; the
			// platform default charset is the fallback.
			bytes = value.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			bytes = value.getBytes();
		}
		String hex = "0123456789ABCDEF";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			int c = bytes[i] & 0xff;
			// Letters, digits and `- _ . *` pass through unchanged. Every other byte becomes %XX,
			// so a space gives "%20" and "é" (bytes C3 A9) gives "%C3%A9".
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '-' || c == '_' || c == '.' || c == '*') {
				sb.append((char) c);
			} else {
				sb.append('%');
				// High four bits first, then the low four.
				sb.append(hex.charAt(c >> 4));
				sb.append(hex.charAt(c & 0x0f));
			}
		}
		return sb.toString();
	}

	 
	
}// END OF CLASS
