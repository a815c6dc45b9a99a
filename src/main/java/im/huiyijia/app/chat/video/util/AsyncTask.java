package im.huiyijia.app.chat.video.util;

/**
 * The platform AsyncTask under this package's name.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
