/*
 * Calls a project procedure by name. At each call, the stored name is resolved by reflection over
 * the collections the current project registered.
 */
package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.application.AppManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Procédure désignée par son nom, "Collection.Procedure" ou "Procedure" : elle est cherchée dans les
 * collections de procédures que le projet a déclarées.
 */
public class WDProcedure extends WDObjet
{
	private final String nom;

	public WDProcedure(WDObjet nom)
	{
		this.nom = nom.getString();
	}

	@Override
	public String getString()
	{
		return nom;
	}

	/**
	 * Appelle la procédure avec les paramètres donnés.
	 */
	public WDObjet appeler(WDObjet... parametres)
	{
		// The last dot splits the name: "COL_X.verifie" looks for fWD_verifie in class GWDCPCOL_X,
		// while a name without a dot searches every collection in list order.
		int point = nom.lastIndexOf('.');
		String collection = point < 0 ? null : nom.substring(0, point);
		String methode = "fWD_" + nom.substring(point + 1);
		for (Object instance : AppManager.getInstance().getProjet().getCollectionsProcedures())
		{
			// Class and method names compare ignoring case, and only the parameter count is
			// checked, so the first method found in the unspecified getMethods order wins.
			if (collection != null && !instance.getClass().getSimpleName().equalsIgnoreCase("GWDCP" + collection))
			{
				continue;
			}
			for (Method m : instance.getClass().getMethods())
			{
				if (m.getName().equalsIgnoreCase(methode) && m.getParameterTypes().length == parametres.length)
				{
					try
					{
						// Static methods get a null target; the result is cast to WDObjet.
						return (WDObjet) m.invoke(Modifier.isStatic(m.getModifiers()) ? null : instance, (Object[]) parametres);
					}
					catch (InvocationTargetException e)
					{
						// An exception thrown inside the procedure is rethrown with its own cause,
						// labelled with the procedure name.
						throw new IllegalStateException(nom, e.getCause());
					}
					catch (IllegalAccessException e)
					{
						throw new IllegalStateException(nom, e);
					}
				}
			}
		}
		// No matching collection or method ends in IllegalArgumentException carrying the name.
		throw new IllegalArgumentException(nom);
	}
}
