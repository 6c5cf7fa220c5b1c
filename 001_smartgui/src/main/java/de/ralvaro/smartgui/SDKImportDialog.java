/*
 * Shows a modal Swing dialog that lists the XML files in an SDK folder and lets the user pick one,
 * hiding files already registered as loaded libraries. Construction resolves the folder, lays out
 * a list and two buttons at fixed positions, then fills the list: XmlFilter keeps .xml files and
 * directories, removeDirsAndUsedSDKs drops directories and used files, and FileComparator sorts
 * the rest by name. The rows and innerFiles share one order, which the OK handler relies on to map
 * the chosen row back to a File. After setVisible returns, callers read getModal and
 * getSelectedFile.
 */
package de.ralvaro.smartgui;

import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.config.Config;
import de.ralvaro.smartgui.jni.JNIGenericSDKConnector;
import de.ralvaro.smartgui.jni.beans.JNILibrary;
import de.ralvaro.smartgui.util.Modals;
import de.ralvaro.smartgui.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileFilter;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SDKImportDialog extends JDialog {

    private JPanel jContentPane = null;
    
    private JPanel pnlSdkListGroup = null;
    private JList listFiles = null;
    private JScrollPane scrollPaneSdkList = null;
    private JButton btnOK = null;
    private JButton btnCancel = null;
    
    private DefaultListModel listModel = new DefaultListModel();
    /**
     * Kept so initialize can center this dialog over its parent; stays null with the no-argument
     * constructor.
     */
    private JDialog owner = null;
    // -1 = not closed yet, 0 = cancelled, 1 = confirmed with OK
    private int modal = -1;
    /**
     * Updated by the list selection listener; holds the selected row's display name, not a File.
     */
    Object selectedValue= null;
    private File currentDirectory = null;
    
    /**
     * Files shown in the list, in the same order as its rows, so a row index is also an index into
     * this array.
     */
    private File[] innerFiles = null;
    /**
     * Set only when OK is pressed with a row selected; stays null after Cancel.
     */
    protected File selectedFile= null;
    
    /**
     * With no owner and no folder, getCurrentDirectory later falls back to the working directory.
     */
    public SDKImportDialog()
    {
        super();
        initialize();
    }
    
    public SDKImportDialog(JDialog owner, boolean modal, String projectSDKFolder)
    {
        super(owner, modal);
        this.owner = owner;
        setCurrentDirectoryFromString(projectSDKFolder);
        initialize();
    }

    /**
     * Two sizes are applied in turn. With an owner, setBounds then uses 316x320 centered on it.
     * Without one, setSize restores 316x320 as well.
     */
    private void initialize() 
    {
        int cX = 316;
        int cY = 320;
        
        this.setSize(cX, cY);
        // A boolean argument picks JDialog's own setModal, not the int overload below that stores
        // the result code.
        this.setModal(true);
        this.setSize(new Dimension(392, 262));
        if(owner != null)
        {
            int ownerX = owner.getX();
            int ownerY = owner.getY();
            int ownerCX = owner.getWidth();
            int ownerCY = owner.getHeight();
            
            // Example: owner at (100,100) sized 600x400 gives x = 100 + (600-316)/2 = 242 and y =
            // 100 + (400-320)/2 = 140.
            int x = ownerX + (ownerCX - cX) / 2;
            int y = ownerY + (ownerCY - cY) / 2;
            
            Dimension screenResolution = Toolkit.getDefaultToolkit().getScreenSize();
            
            // Only the top-left corner is checked; if it lies off screen, the dialog is centered
            // on the screen, e.g. (802,380) on 1920x1080.
            if(x >= 0 && y >= 0 && x <= screenResolution.width && y <= screenResolution.height)
            { 
                setBounds(x, y, cX, cY);
            }
            else
            {
                setBounds((screenResolution.width - cX) / 2, (screenResolution.height - cY) / 2, cX, cY);
            }
        }
        else
        {
            this.setSize(new Dimension(cX, cY));
        }
        this.setTitle(ResourceLoader.getInstance().loadString("addAPIDialog"));
        // The window's close button does nothing, so the dialog can only be dismissed through OK
        // or Cancel, which set the result code.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        this.setContentPane(getJContentPane());
        // Runs after the content pane is built, so the list is already bound to listModel when
        // rows are added.
        this.reloadListData();
    }
    
    private JPanel getJContentPane() 
    {
        if (jContentPane == null) 
        {
            jContentPane = new JPanel();
            // Null layout, so every child needs explicit bounds; the buttons at y=254 sit below
            // the 235-pixel-high group panel that starts at y=10.
            jContentPane.setLayout(null);
            jContentPane.add(getPnlSdkListGroup(), null);
            jContentPane.add(getBtnOK(), null);
            jContentPane.add(getBtnCancel(), null);
        }
        return jContentPane;
    }
    
    private JPanel getPnlSdkListGroup() 
    {
        if (pnlSdkListGroup == null) 
        {
            pnlSdkListGroup = new JPanel();
            pnlSdkListGroup.setLayout(new BorderLayout());
            pnlSdkListGroup.setBounds(new Rectangle(8, 10, 292, 235));
            pnlSdkListGroup.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(
                    Color.black, 1), ResourceLoader.getInstance().loadString("lblProjectSDKs"), TitledBorder.DEFAULT_JUSTIFICATION,
                    TitledBorder.DEFAULT_POSITION,
                    new Font("Dialog", Font.PLAIN, 12), new Color(0, 0, 0)));
            pnlSdkListGroup.add(getScrollPaneSdkList(), BorderLayout.CENTER);
        }
        return pnlSdkListGroup;
    }
    
    /**
     * Created lazily on first call and bound to the shared listModel; public, so callers can reach
     * the list directly.
     */
    public JList getListFiles()
    {
        if(listFiles == null)
        {
            listFiles = new JList();
            listFiles.setModel(listModel);
            listFiles.addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e) 
                {
                    selectedValue = listFiles.getSelectedValue();
                }
                
            });
        }
        return this.listFiles;
    }

    private JScrollPane getScrollPaneSdkList() 
    {
        if (scrollPaneSdkList == null) 
        {
            scrollPaneSdkList = new JScrollPane();
            scrollPaneSdkList.setViewportView(this.getListFiles());
        }
        return scrollPaneSdkList;
    }
    
    private JButton getBtnOK() 
    {
        if (btnOK == null) 
        {
            btnOK = new JButton();
            btnOK.setBounds(new Rectangle(112, 254, 90, 22));
            btnOK.setText(ResourceLoader.getInstance().loadString("lblOK"));
            btnOK.addActionListener(new ActionListener()
            {

                public void actionPerformed(ActionEvent e) 
                {
                    // With nothing selected, the click is ignored and the dialog stays open.
                    if(listFiles.getSelectedIndex()>=0)
                    {
                        selectedFile = innerFiles[listFiles.getSelectedIndex()];
                        onOk();
                    }
                }
            });
        }
        return btnOK;
    }
    
    private JButton getBtnCancel(){
        if (btnCancel == null) {
            btnCancel = new JButton();
            btnCancel.setBounds(new Rectangle(208, 254, 90, 22));
            btnCancel.setText(ResourceLoader.getInstance().loadString("lblCancel"));
            btnCancel.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e) 
                {
                    // Leaves selectedFile as it was and hides the dialog, which lets a modal
                    // setVisible(true) call return.
                    modal = Modals.MR_CANCEL;
                    setVisible(false);
                }
            });
        }
        return btnCancel;
    }
    
    /**
     * When the folder can't be listed or has no matching files, removeDirsAndUsedSDKs returns null
     * and the list keeps its previous contents.
     */
    private void reloadListData()
    {
        File dir = getCurrentDirectory();
        if(dir != null)
        {
            innerFiles = removeDirsAndUsedSDKs(dir.listFiles(new XmlFilter()));
            if(innerFiles != null)
            {
                listModel.clear();
                // Sorting after filtering keeps innerFiles and the added rows in the same order.
                Arrays.sort(innerFiles, new FileComparator());
                for(int i = 0; i < innerFiles.length; i++)
                {
                    if(innerFiles[i].isFile())
                    {
                        listModel.addElement(innerFiles[i].getName());
                    }
                }
            }
        }
    }
    
    /**
     * Picks which library list to check by comparing the current folder's absolute path with the
     * application's sdk folder under the working directory, or with the active project's SDK
     * folder. Any other folder gives an empty list, so no file counts as used. The comparison is
     * an exact string match, so a differently written path to the same folder does not match.
     */
    private boolean isFileUsed(File file)
    {
        boolean retVal = false;
        
        if(file != null)
        {
            String sgFolder = System.getProperty("user.dir");
            String sgSDKFolder = sgFolder + File.separator + "sdk";
            Project project =SmartGUI.getInstance().getActiveProject();
            ArrayList<JNILibrary> lstLibraries = new ArrayList<JNILibrary>();
            if(this.currentDirectory.getAbsolutePath().equals(sgSDKFolder))
            {
                lstLibraries = Config.getInstance().getLibraries();
            }
            else
            {
                if(project != null)
                {
                    String projectSDKFolder = project.getFileName() + File.separator + Project.SDK_FOLDER;
                    if(this.currentDirectory.getAbsolutePath().equals(projectSDKFolder))
                    {
                        lstLibraries = SmartGUI.getInstance().getActiveProject().getProjectLibraries();
                    }
                }
            }
            retVal = isIdlInLibraries(lstLibraries, file.getAbsolutePath());
        }
        
        return retVal;
    }
    
    /**
     * A library marks the file as used only when its IDL path equals the absolute file name
     * exactly and its id is not INVALID_LIBRARY_ID. The loop stops at the first such match.
     */
    private boolean isIdlInLibraries(ArrayList<JNILibrary> lstLibraries, String absFileName)
    {
        boolean retVal = false;
        
        if(lstLibraries != null)
        {
            ListIterator<JNILibrary> itLibraries = lstLibraries.listIterator();
            while(itLibraries.hasNext() && !retVal)
            {
                JNILibrary library = itLibraries.next();
                if(library.getIdlFileName().equals(absFileName))
                {
                    if(library.getId() != JNIGenericSDKConnector.INVALID_LIBRARY_ID)
                        retVal = true;
                }
            }
        }
        
        return retVal;
    }
    
    /**
     * Works in two passes, first counting the kept files and then copying them into an array of
     * exactly that size, so isFileUsed runs twice per file. Example: five entries with one
     * directory and one used file give an array of three. Null or empty input returns null.
     */
    private File[] removeDirsAndUsedSDKs(File[] files)
    {
        File[] retVal = null;
        
        if(files != null && files.length > 0)
        {
            int count = 0;
            for(int i = 0; i< files.length; i++)
            {
                if(files[i].isFile())
                {
                    if(!isFileUsed(files[i]))
                        count++;
                }
            }
            retVal = new File[count]; 
            int j = 0;
            for(int i = 0; i< files.length; i++)
            {
                if(files[i].isFile())
                {
                    if(!isFileUsed(files[i]))
                    {
                        retVal[j] = files[i];
                        j++;
                    }
                }
            }
        }
        
        return retVal;
    }

    /**
     * Puts directories before files and otherwise orders by locale-aware collation of names. After
     * filtering only files remain here, so in practice this is a name order.
     */
    private static class FileComparator implements Comparator<File>{

        private Collator c = Collator.getInstance();

        public int compare(File o1, File o2)
        {
          if (o1 == o2)
            return 0;

          File f1 = o1;
          File f2 = o2;

          if ((f1.isDirectory()) && (f2.isFile()))
            return -1;
          if ((f1.isFile()) && (f2.isDirectory())) {
            return 1;
          }
          return this.c.compare(f1.getName(), f2.getName());
        }
    }

    /**
     * -1 until a button is pressed, then Modals.MR_OK or Modals.MR_CANCEL.
     */
    public int getModal() {
        return modal;
    }

    public void setModal(int modal) {
        this.modal = modal;
    }

    public Object getSelectedValue() {
        return selectedValue;
    }

    public void setSelectedValue(Object selectedValue) {
        this.selectedValue = selectedValue;
    }

    private void onOk()
    {
        this.modal = Modals.MR_OK;
        this.setVisible(false);
    }
    
    /**
     * Only stores the folder. The list is filled once during initialize, and isFileUsed compares
     * against this value.
     */
    public void setCurrentDirectory(File file)
    {
        this.currentDirectory = file;
    }
    
    private void setCurrentDirectoryFromString(String projectSDKFolder)
    {
        this.currentDirectory = new File(projectSDKFolder);
    }
    
    /**
     * Falls back to the working directory when no folder was given.
     */
    public File getCurrentDirectory()
    {
        if(currentDirectory == null)
            this.currentDirectory = new File(System.getProperty("user.dir"));
        return this.currentDirectory; 
    }
    
    /**
     * Directories are accepted here and removed later by removeDirsAndUsedSDKs. The suffix test
     * ignores case, so "API.XML" passes.
     */
    public class XmlFilter implements FileFilter {

        public boolean accept(File pathname) {           
            boolean retVal = false;

            String lowered = pathname.getName().toLowerCase();
            if (pathname.isFile()) {
                if (lowered.endsWith(".xml")) {
                    retVal = true;
                }
            } else if (pathname.isDirectory()) {
                retVal = true;
            }

            return retVal;
        }

        /**
         * java.io.FileFilter only requires accept, so this label text is an extra method.
         */
        public String getDescription() {
            return "XML files *.xml";
        }
    }
    
    /**
     * Null unless the dialog was closed with OK while a row was selected.
     */
    public File getSelectedFile()
    {
        return this.selectedFile;
    }
}
