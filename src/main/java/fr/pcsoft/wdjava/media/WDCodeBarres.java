/*
 * Holds a barcode's format code, content type, text and options, and exposes them as language
 * properties through getProp and setProp. Both switch on small codes taken from lookup tables
 * indexed by the property's ordinal. One getProp entry returns the text with its format prefix
 * added, while the object's string value is always the raw text.
 */
package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Code-barres : son type, le type de son contenu, son contenu et ses options.
 */
public class WDCodeBarres extends WDObjet
{
	/**
	 * Stays -1 until the constructor or setProp gives a format.
	 */
	private int typeCodeBarres = -1;
	private int typeContenu;
	private String contenu = "";
	private int options;

	public WDCodeBarres()
	{
	}

	/**
	 * @param typeCodeBarres Le code du format (voir {@link BarcodeUtils#getFormatCode(String)})
	 */
	public WDCodeBarres(int typeCodeBarres, String contenu)
	{
		this.typeCodeBarres = typeCodeBarres;
		this.contenu = contenu;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (PropertyMap.propertyOrdinals[propriete.ordinal()])
		{
			case 1:
				return new WDEntier4(typeContenu);
			case 2:
				return new WDEntier4(typeCodeBarres);
			case 3:
				return new WDChaine(contenu);
			case 4:
				// The prefixed form is rebuilt on each read from the stored code and content type,
				// so changing either changes the result.
				return new WDChaine(BarcodeUtils.applyFormatPrefix(contenu, BarcodeUtils.getFormatFromCode(typeCodeBarres), typeContenu));
			case 5:
				return new WDEntier4(options);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch (PropertyOrdinalMap.ordinalMap[propriete.ordinal()])
		{
			case 1:
				typeCodeBarres = valeur.getInt();
				break;
			case 2:
				typeContenu = valeur.getInt();
				break;
			case 3:
				options = valeur.getInt();
				break;
			case 4:
			// Two property codes both write the raw text.
			case 5:
				contenu = valeur.getString();
				break;
			default:
				super.setProp(propriete, valeur);
				break;
		}
	}

	@Override
	public String getString()
	{
		return contenu;
	}
}
