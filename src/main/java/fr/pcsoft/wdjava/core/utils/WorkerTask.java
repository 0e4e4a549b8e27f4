package fr.pcsoft.wdjava.core.utils;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * Tâche dont le résultat arrive plus tard (une réponse d'Android, d'une autre application...).
 * {@link #execute()} lance l'étape {@link #perform()} puis attend que la tâche se termine par
 * {@link #finish()} ; {@link #start()} la lance sans attendre.
 */
public abstract class WorkerTask
{
	/**
	 * Counted down once and never reset, so after finish every await returns at once and a task
	 * serves a single execute.
	 */
	private final CountDownLatch fin = new CountDownLatch(1);
	/**
	 * volatile so values set by the answering thread are seen by the thread that reads them.
	 */
	private volatile Object result;
	private volatile Exception error;

	/**
	 * Lance la tâche. Elle se termine par {@link #finish()} ou {@link #fail(Exception)}.
	 */
	protected abstract void perform();

	public void start()
	{
		perform();
	}

	/**
	 * Lance la tâche et attend sa fin. Le thread principal, qui délivre les réponses, n'attend pas.
	 *
	 * @throws Exception L'erreur de la tâche
	 */
	public void execute() throws Exception
	{
		perform();
		// On the main thread, execute returns right after perform, so result and error hold only
		// what perform set before returning.
		if (Looper.myLooper() != Looper.getMainLooper())
		{
			fin.await();
		}
		if (error != null)
		{
			// The stored exception is rethrown unchanged in the caller's thread.
			throw error;
		}
	}

	public Object getResult()
	{
		return result;
	}

	protected void setResult(Object result)
	{
		this.result = result;
	}

	protected void setError(Exception error)
	{
		this.error = error;
	}

	public void finish()
	{
		fin.countDown();
	}

	protected void fail(Exception error)
	{
		setError(error);
		finish();
	}
}
