/**
 * This interface is used to provide structure to the shell applet.
 *
 *<P>
 *The ShellApplet class is the only class that knows how to load and
 * interact with other intro applets. For example, a coloring book
 * intro applet would be handled the same way as a word game intro 
 * applet, but the ShellApplet doesn't know how each game works.
 * A new intro class can be added without modifying the
 * ShellApplet class.
 *<P>
 *The IntroApplet interface should be implemented by any custom
 * intros.
 */

public interface IntroApplet {
	/**
	* The interface declares a single method that needs to be implemented
	* by any class that uses it. This allows for easier handling and
	* interaction between Java intro files and their parent applets.
	**/
	
	public void finishedLoading(ShellApplet parent);
}
