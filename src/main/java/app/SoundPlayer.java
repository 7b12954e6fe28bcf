/*
 * Plays one short WAV sound through a single shared media player. load() creates and prepares the
 * player, play() restarts it, and release() frees it. Calls to play() do nothing until load() has
 * succeeded.
 */
package app;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

final class SoundPlayer
{
	private Player player;
	
	public SoundPlayer(BoardCanvas boardcanvas)
	{
		
	}

    public final void play(int id)
    {
        try
        {
            // Without a loaded player, play does nothing.
            if (player == null)
            {
                return;
            }
            player.stop();
            // Loop count 1 makes each start play the clip once.
            player.setLoopCount(1);
            player.start();
        }
        catch (Exception e)
        {
        	System.out.println("play ex ==> "+e);
        }
    }

    public final void release()
    {
        try
        {
            if (player != null)
            {
                player.stop();
                player.deallocate();
                // The field is cleared so a later load() builds a new player.
                player = null;
                System.gc();
            }
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
        
    }

     public final void load()
     {
    	 try
    	 {
    			 // Returns early if a player already exists, so repeated load() calls reuse it.
    			 if (player != null)
    				 return;
    			 
    			 player = Manager.createPlayer(this.getClass().getResourceAsStream("/Sound/crack_2.wav"),"audio/x-wav");
    			
    			 if (player == null)
    				 return;
    			 
	    		 player.setLoopCount(1);
	    		 // realize() and prefetch() acquire the player's resources up front, before the
	    		 // first play.
	    		 player.realize();
	    		 player.prefetch();
    	 }
    	 catch (Exception mediaexception )
    	 {
    		 mediaexception.printStackTrace();
    		 System.out.println("MediaException in my sound ==>"+mediaexception);
    	 }
    	
     }

    
}
