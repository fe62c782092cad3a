/*
 * Extends the support-library FileProvider without adding or overriding anything.
 */
package video.studio.utlity;

public class GenericFileProvider extends android.support.v4.content.FileProvider {

}
