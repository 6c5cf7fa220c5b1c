package de.torrino.dxf.file.io;

import de.torrino.dxf.file.DxfEntity;
import de.torrino.dxf.file.DxfEntityCollector;
import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.file.DxfHandledObject;
import de.torrino.dxf.file.DxfHandledObjectCollector;
import de.torrino.dxf.file.DxfObject;
import de.torrino.dxf.file.DxfReporter;
import de.torrino.dxf.file.DxfTable;
import de.torrino.dxf.file.DxfTableCollector;
import de.torrino.dxf.file.DxfUnsupportedException;
import de.torrino.dxf.file.groups.DxfGroup;
import de.torrino.dxf.file.groups.DxfGroupConstants;
import de.torrino.dxf.fonts.Unicode;

import java.io.IOException;
import java.io.InputStream;

/**
 * Access to the group code/value pairs of a <b>DXF</b> file via one
 * <code>DedicatedDxfFileInputStream</code>.
 *
 */
public class DxfGroupAccess implements DxfGroupConstants {

    // Attributes:

    /** The concrete DXF stream */
    private DedicatedDxfFileInputStream	dxfStream;
    
    /** The group code last read to */
    protected	short			code;

    /** The <b>DXF</b> file the stream belongs to. */
    protected DxfFile dxffile;
    
    /** An optional reporter interface */
    protected DxfReporter reporter;
    
    /** The file length */
    protected long fileLength = -1;
    
    /** The step count */
    private long step,steps;
    
    /** Flag: return the current group again on the next read? */
    private boolean reRead = false;
    
    /**
     * Initialize the access object.
     * Called from constructors.
     * @param	reporter	the <code>DxfReporter</code> for progress and status
     * @param	dxffile	the <code>DxfFile</code>
     */
    private void init(DxfReporter reporter, DxfFile dxffile) {
        this.dxffile  = dxffile;
        this.reporter = reporter;
        
        if (reporter != null) {
            // The status message is only informative: any set bit under mask 0x7000 of the stream
            // type shows "msgPacked", and reading goes on unchanged either way.
            if ((dxfStream.getType() & 0x7000) != 0) {
                reporter.showStatusRes("msgPacked");
            }
            
            if (dxfStream.isBinary()) reporter.showStatusRes("msgBinary");
        }
    }
    

    // Constructor for files  - - - - - - - - - - - - - -
    
    /** Open a file by its name.
     *  @param  filename  the filename
     *  @param  dxf       the <code>DxfFile</code>
     *  @param  reporter  the <code>DxfReporter</code> for progress and status (may be <code>null</code>)
     *
     *  @throws  de.torrino.dxf.file.DxfException  if an exception occurs
     */
    public DxfGroupAccess(String filename, DxfFile dxf, DxfReporter reporter)
    throws DxfException {
        super();
        
        dxfStream = new DedicatedDxfFileInputStream(filename);
        
        fileLength = dxfStream.getFileLength();
        
        if (fileLength > 0) {
            // Progress is reported once every steps reads. For example, a 1,000,000 byte file
            // gives 1,000,000 / 200 / 10 = 500 reads between updates, and any file under 2000
            // bytes is clamped to 1.
            steps = fileLength / 200 / 10;
            if (steps < 1) steps = 1;
            // The countdown starts full, so the first progress call comes after steps reads, not
            // on the first read.
            step  = steps;
        } else if (reporter != null){
            // With no known length only the indeterminate progress form can be shown.
            reporter.showProgress();
        }
        
        init(reporter, dxf);
    }

    // Constructors for  input streams - - - - - - - - - 
    
    /**
     * Constructor.
     * @param  istream    the given input stream
     * @param  dxf  the <code>DxfFile</code>
     * @param  reporter  the <code>DxfReporter</code> for progress and status (may be <code>null</code>)
     *
     * @throws  DxfException  if an exception occurs
     */
    public DxfGroupAccess(InputStream istream,
                                DxfFile dxf, DxfReporter reporter)
    throws DxfException {
        this(new DedicatedDxfFileInputStream(istream), dxf, reporter);
    }
    
    /**
     * Constructor.
     * @param	dxfStream	the given <code>DedicatedDxfFileInputStream</code>
     * @param	dxf	the <code>DxfFile</code>
     * @param	reporter	the <code>DxfReporter</code> for progress and status (may be <code>null</code>)
     */
    public DxfGroupAccess(DedicatedDxfFileInputStream dxfStream,
                                DxfFile dxf, DxfReporter reporter) {
        super();
        
        this.dxfStream = dxfStream;
        
        // This path leaves fileLength at -1 and step and steps at 0. With a reporter present,
        // every read then calls the indeterminate showProgress().
        init(reporter, dxf);
    }
    
    
    /**
     * Get the last read code.
     */
    public short getCode() {
        return code;
    }

    public DxfGroup.GroupType type() {
        return DxfGroup.type(code);
    }


    /**
     * Set the flag to return the current group again on the next read.
     */
    public void unread() {
        // Only one level of push back: the current code and the stream's current value stay in
        // place. Calling this twice before a read still replays the group just once.
        reRead = true;
    }
    
    
    /**
     * Read the next group code.
     * Only useful groups are returned. make sure that you want that
     * before using this method. If in doubt use <code>read(true)</code>.
     * @throws  DxfException	if an exception occurred while reading.
     * @see #read(boolean)
     */
    public void read() throws DxfException {
        read(false);
    }
    
    /**
     * Read the next group code.
     * @param	allGroups	set to <code>true</code> if you want to get also internal groups
     * @throws	DxfException	if an exception occurred while reading.
     */
    public void read(boolean allGroups) throws DxfException {

        // Do we really have to read sometime?
        
        if (reRead) {
            // The pushed back group is returned without touching the stream or the progress
            // countdown. The code field and the stream value still hold that group.
            reRead = false;
            return;
        }
        
        // Read now...

        try {
            do {
                // Each call consumes two lines, the code line and the value line; code receives
                // the group code.
                code = dxfStream.read2Lines();
                
                // Comment groups go to the file before the usefulness filter, decoded as
                // ISO-8859-1 whatever the code page. They are recorded even when the loop skips
                // them.
                if (code == COMMENT_NUM) {
                    dxffile.encounteredComment(
                        dxfStream.getString(Unicode.UC_ISO_1));
                }
            } while (!allGroups && !DxfGroup.type(code).isUseful());
            
            if (reporter != null) {
                // The countdown moves once per call, not once per skipped group.
                if (step-- <= 0) {
                    if (fileLength > 0) {
                        reporter.showProgress(dxfStream.getFilePointer(),
                                              fileLength);
                    } else {
                        reporter.showProgress();
                    }
                    step = steps;
                }
            }

        } catch (IOException ioe) {
            throw new DxfException(ioe.getMessage()
                                   + " in line " + dxfStream.getLines());
        } catch (NumberFormatException nfe) {
            // A number error on the very first line means the input is not DXF at all, so no line
            // number is given. Later failures report the line instead.
            if (dxfStream.getLines() == 1) {
                throw new DxfException("err!DxfFile");
            } else {
                throw new DxfException("err!Group",
                                 new String[] {"" + dxfStream.getLines()});
            }
        }
    }
    

    /**
     * Read the next group code and return it.
     * @return  the read <code>DxfGroup</code>
     * @throws  DxfException	if an exception occurred while reading.
     */
    public DxfGroup readGroup() throws DxfException {
        // readGroup always reads every group, internal ones included, so any code can reach
        // createGroup.
        read(true);
        
        DxfGroup r = DxfGroup.type(code).createGroup(
                        dxfStream,  dxffile, code);
        
        // A group type that cannot build a group is treated as a programming error, not as bad
        // input.
        if (r == null) {
            throw new InternalError("Unexpected Group type constant " + DxfGroup.type(code) + " for group code " + code);
        }
        
        return r;
    }
    
    /** Get the value returned by the last read command as a <code>String</code>.
     * @return  the <code>String</code>
     * @throws  DxfException  for errors
     */
    public String valToString() throws DxfException {
        // The value is decoded with the code page the file holds at the time of the call.
        return dxfStream.getString(dxffile.getCodePage().getMapper());
    }

    
    /** Get the value returned by the last read command as a <code>String</code> for a keyword.
     * @return  the keyword
     * @throws  DxfException  for errors
     */
    public String valToKeyword() throws DxfException {
        return dxfStream.getKeyword();
    }
    
    
    /**
     * Return the value of the last read command as <code>double</code>.
     * @return	the floating point value
     * @throws	DxfException	if an exception occurred while reading.
     */
    public double valToDouble() throws DxfException {
        return dxfStream.getDouble();
    }

    
    /** Get the value returned by the last read command as a <code>short</code>.
     * @return  the <code>short</code> value
     * @throws  DxfException  for errors
     */
    public short valToInt() throws DxfException {
        return dxfStream.getInt();
    }

    
    /** Get the value returned by the last read command as a <code>int</code>.
     * @return  the <code>int</code> value
     * @throws  DxfException  for errors
     */
    public int valToLongInt() throws DxfException {
        return dxfStream.getLongInt();
    }

    
    /** Get the value returned by the last read command as a <code>byte</code> array.
     * @return  the <code>byte</code> array
     * @throws  DxfException  for errors
     */
    public byte[] valToByteArray() throws DxfException {
        return dxfStream.getByteArray();
    }
    
    
    // Reading specials   - - - - - - - - - - - - - - 

    /**
     *    Read entity definitions until we reach the end.
     *    Creates entity objects and fills the given collector.
     *    Dependent entities are read into the entity's own collector.
     *    @param   ents   the <code>DxfEntityCollector</code> receiving all
     *                    read entities; not <code>null</code>
     *    @throws  DxfException   if an IO error occurred
     */
    public void readEntities(DxfEntityCollector ents) throws DxfException {

        // The loop only ends when the collector refuses an entity; the stream then sits on the 0
        // group read after that entity.
        readEntitiesInternally(ents);
        
        // Push back last group...
        
        unread();
    }
    
    
    private void readEntitiesInternally(DxfEntityCollector ents)
    throws DxfException {

        DxfEntity 	entity = null;
                
        // Read loop  - - - - - - - - - - - - - - - - - - 
        
        while (true) {
            try {
                // Any read failure, a DxfException included, is wrapped again with the current
                // line number.
                read();
            } catch (Exception e) {
                String msg = e.getMessage();
                
                if (msg == null) msg = e.toString();
                
                throw new DxfException("err!Read", new String[]
                    {msg, "" + dxfStream.getLines()});
            }

            // An entity's groups end at the next 0 group, so the previous entity is completed only
            // here.
            if (code == 0) { // start
                if (entity != null) {
                    // A) Handle Dependant entities, if any...
                    
                    DxfEntityCollector entCollector
                        = entity.getEntityCollector();
                    
                    if (entCollector != null) {
                        // Dependent entities start at this 0 group, so it is pushed back and the
                        // nested loop reads it as its first entity. The nested loop returns
                        // positioned on the 0 group after its last entity. The keyword below then
                        // comes from that group.
                        unread();
                        readEntitiesInternally(entCollector);
                    }
                    
                    // B) Add the read entity to the collector
                    
                    entity.finishRead(dxffile);
                    
                    try {
                        if (!ents.addEntity(entity)) {
                            // stop signal!
                            return;
                        }
                    } catch (DxfUnsupportedException duse) {
                        String msg = duse.getMessage();
                        
                        if (msg == null) msg = duse.toString();
                
                        throw new DxfException("err!Read", new String[]
                            {msg, "" + dxfStream.getLines()});
                    }
                }
                
                // Create a new entity!
                
                entity = DxfObject.entityByName(dxfStream.getKeyword(), reporter);

                // The start line is the line of the 0 group holding the entity name.
                entity.setStartLine(dxfStream.getLines());
                
            } else {
                set(entity);
            }

        } // while (reading)
    } // readEntitiesInternally
    
    
    // Aux method for  reading  - - - - - - - - - - - - - - 
    
    /**
     * Init an DXF object with values just read.
     * @param target the given target <code>DxfReadInterface</code>
     * @throws DxfException if an exception occurs
     */
    private void set(DxfReadInterface target)
    throws DxfException {
        // Groups before the first 0 group have no target and are dropped. The code > 0 check keeps
        // out 0 and all negative codes.
        if (target != null && code > 0) {
            DxfGroup.GroupType t = DxfGroup.type(code);
            
            if (t.isUseful()) {
                t.readTo(dxfStream, code, dxffile, target);
            }
        }
    }
    
    
    // Reading of tables  - - - - - - - - - - - - - - 
    
    /**
     *    Read the DXF file tables <i>section</i>.
     *    The table objects are read until a terminating
     *    table is found.
     *
     *    @param   collector  the collector where the tables shall 
     *                        be put into
     *    @throws  DxfException if an exception occurs
     */
    public void readTables(DxfTableCollector collector)
    throws DxfException {

        DxfTable  table = null;

        // Read loop  - - - - - - - - - - - - - - - - - - 

        while (true) {
            read();

            if (code == 0) { // start
                if (table != null) {

                    // A) Store the results...
                    
                    table.finishRead(dxffile);

                    // A table the collector refuses by throwing is dropped, and reading goes on.
                    try {
                        collector.addTable(table);
                    } catch (Exception e) {
                        // ignore it
                    }

                }

                // B) create a new Table object...

                table = DxfObject.tableByName(dxfStream.getKeyword());

                table.setStartLine(dxfStream.getLines());

                // C) call init on it...

                table.initialize(dxffile);
                
                // The terminating table is created and initialized but never added. Its 0 group is
                // consumed, unlike in readEntities, which pushes the last group back.
                if (table.isTerm()) {
                    return;
                }
            } else {
                set(table);
            }

        } // while (1) - reading

    } // readTables
    
    /**
     *    Read the DXF file handled objects <i>section</i>.
     *    The objects are read until a terminating
     *    object is found.
     *
     *    @param   collector  the collector where the objects
     *                        shall be put into
     *    @throws  DxfException if an exception occurs
     */
    public void readHandledObjects(DxfHandledObjectCollector collector)
    throws DxfException {
        DxfHandledObject obj = null;
        
        while (true) {
            read();

            if (code == 0) { // start
                if (obj != null) {
                    obj.finishRead(dxffile);
                    // Unlike tables, a failure in addObject is passed on to the caller.
                    collector.addObject(obj);
                }
                
                obj = DxfObject.handledObjectByName(dxfStream.getKeyword());
                
                // The terminating object is checked before its start line is set, and it is
                // neither added nor completed.
                if (obj.isTerm()) return;
                
                obj.setStartLine(dxfStream.getLines());
            } else {
                set(obj);
            }
        }
    }
    
    
    /**
     *    Show the value of the current group.
     */
    public String toString() {
        try {
            return "#" + code + ":\t'"
                   + dxfStream.getString(dxffile.getCodePage().getMapper()) + "'";
        } catch (DxfException e) {
            // toString cannot throw a checked exception, so a decoding failure shows ??? instead.
            return "#" + code + ":\t???";
        }
    }
    
    
    /** 
     *    @return the current line number of the input. Helpful
     *    for error messages
     */

    public int getLineNr() {
        return dxfStream.getLines();
    }
    
    
    /**
     * Get the associated DXF file.
     * @return	the <code>DxfFile</code> object
     */
    public DxfFile getDxfFile() {
        return dxffile;
    }

    
    /** Close this <b>DXF</b> file input stream */
    public void close() {
        dxfStream.close();
        // Dropping the reference leaves this access object unusable once closed.
        dxfStream = null;
    }
}
