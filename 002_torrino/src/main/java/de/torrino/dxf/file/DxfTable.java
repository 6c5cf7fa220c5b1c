package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;

/**
 * The abstract superclass of Tables
 * Die <b>abstrakte</b> Superklasse aller TABLE-Daten.
 */
public abstract class DxfTable extends DxfHandledObject
{
	/**
	 * Subclasses override this to supply the second subclass marker written after the common one.
	 */
	public String getMainAutocadClassName()
	{
		return AUTOCAD_CLASS_NAME;
	}

	public static final String AUTOCAD_CLASS_NAME = "AcDbSymbolTableRecord";

	//==========================================================================
	// Datenfelder
	//==========================================================================

    /** Der Name */
    protected String name;

	//==========================================================================
	// Konstruktoren
	//==========================================================================

	/**
	 * Standard-Konstruktor
	 */
	protected DxfTable()
	{
	}

	/**
	 * Konstruktor mit Namen
	 * @param newName der Name des Objekts
	 */
	protected DxfTable(final String newName)
	{
		name = newName;
	}

	/**
	 * Kopier-Konstruktor
	 * @param dxfTable das zu kopierende DxfTable-Objekt
	 */
	protected DxfTable(final DxfTable dxfTable)
	{
		super(dxfTable);

		name = dxfTable.name;
		// The referenced flag is copied too, so a cloned entry keeps counting as used.
		isUsed = dxfTable.isUsed;
	}

	//==========================================================================
	// Private Daten und Methoden
	//==========================================================================

	/**
	 * Wird gesetzt, wenn das Table in einer Entity, oder zwischen Tables
	 * verwendet wird
	 */
	private boolean isUsed;

	//==========================================================================
	// Protected Daten und Methoden
	//==========================================================================

	/**
	 * Initialisiert dieses Objekt mit den benötigten Daten und Referenzen auf
	 * Objekte. Hier geschieht nichts.
	 *
	 * @param drawing dasGesamt-Objekt für Auffinden von externen Objekten
	 */
	public void initialize(final DxfFile drawing)
	{
	}

	/**
	 * Liest die Daten der entsprechenden Gruppe. Die Argumente sind normaler-
	 * weise <code>code</code> und <code>value</code> aus
	 * {@link de.torrino.dxf.file.io.DxfHeaderReader DxfHeaderReader},
	 * allerdings mit Ausnahme von Zahlen, für die bereits <code>dvalue</code>
	 * gesetzt ist.
	 *
	 * @param code       der Gruppencode
	 * @param dvalue     der in einen double konvertierte Wert
	 * @param drawing    das Gesamt-Objekt für Auffinden von externen Objekten
	 * @return <code>true</code>, wenn die Daten gut waren, andernfalls stimmte
	 * 		   irgend etwas nicht
	 */
	public boolean setGroup(short code, double dvalue, final DxfFile drawing)
	{
		// Im Moment sehen wir uns noch keine Zahlen an
		return false;
	}

	/**
	 * Liest die Daten der entsprechenden Gruppe. Die Argumente sind normaler-
	 * weise <code>code</code> und <code>value</code> aus
	 * {@link de.torrino.dxf.file.io.DxfHeaderReader DxfHeaderReader},
	 *
	 * @param code       der Gruppencode
	 * @param dvalue     der in einen String konvertierte Wert
	 * @param drawing    das Gesamt-Objekt für Auffinden von externen Objekten
	 * @return <code>true</code>, wenn die Daten gut waren, andernfalls stimmte
	 * 		   irgend etwas nicht
	 */
	public boolean setGroup(short code, String dvalue, final DxfFile drawing)
	{
		switch (code)
		{
			// Group code 2 holds the entry name; every other code goes to the superclass, which
			// decides whether it is accepted.
			case 2:
				//Name:
				name = dvalue;
				return true;
			default:
				return super.setGroup(code, dvalue, drawing);
		}
	}

	//==========================================================================
	// Read and write
	//==========================================================================
	/**
	 * Gibt die Konstante des Tabellentyps zurück
	 */
	abstract int getTablesTypeConstant();

	public boolean isTerm()
	{
		return false;
	}

	//==========================================================================
	// Public Methoden
	//==========================================================================

	/**
	 * Erzeugt eine Kopie
	 *
	 * @return das neue Objekt
	 */
	public abstract DxfHandledObject getClone();

	/**
	 * Gibt zurück, ob dieses Tabellen-Objekt in mindestens einer Entity benutzt
	 * wird.
	 *
	 * @return <code>true</code>, wenn benutzt
	 */
	public final boolean isReferenced()
	{
		return isUsed;
	}

	/**
	 * Mark this table entry as used. The counterpart to {@link #isReferenced}.
	 */
	public final void setReferenced()
	{
		isUsed = true;
	}

	/**
	 * Gibt den Namen hier zurück
	 *
	 * @return der Name
	 */
	public final String getName()
	{
		return name;
	}

	/**
	 * The table type written as group 0 is the object type unless a subclass overrides this.
	 */
	public String getTableType()
	{
		return getObjectType();
	}

	//==========================================================================
	// WRITE
	//==========================================================================
	public int prepareWrite(DxfFile df)
	{
		int count = 0;
		// Handle entries are only counted for R13 or newer, matching the handles written in
		// writePreamble only for those versions.
		if (df.isR13orNewer())
			count += super.prepareWrite(df);

		// Three write points are always reserved for the entry's own groups; this must stay in
		// step with addWritePoints(3) in writePreamble.
		count += 3;
		return count;
	}

	/**
	 * Writes the preamble of this table entry
	 */
	protected void writePreamble(ExtendedDxfWriter awriter, DxfFile df)
			throws DxfException
	{
		awriter.write(0, getTableType());
		if (df.isR13orNewer())
		{
			writeHandles(awriter, df);
			writeSubclassMarker(awriter, AUTOCAD_CLASS_NAME);
			// Two subclass markers follow each other: first the common symbol table record class,
			// then the subclass's own class name; when a subclass does not override
			// getMainAutocadClassName, the same marker is written twice.
			writeSubclassMarker(awriter, getMainAutocadClassName());
		}
		awriter.write(2, getName());	// Name
		// The three points counted in prepareWrite are added here, so the counted and the added
		// totals agree.
		awriter.addWritePoints(3);
	}

	public void write(ExtendedDxfWriter aWriter, DxfFile dxfFile)
			throws DxfException
		{
			// Every concrete table type has to override write, because calling this base version
			// always throws.
			throw new RuntimeException("write method is implemented for DxfTable!");
		}
}
