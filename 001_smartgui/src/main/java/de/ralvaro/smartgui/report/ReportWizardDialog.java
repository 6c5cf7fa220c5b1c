/*
 * Builds a plain-text configuration report for one project and shows it in a separate
 * ReportDialog. The dialog offers checkboxes, all selected by default, that choose which sections
 * appear. Pressing the generate button calls getAllReport. That method reads the checkbox states
 * and walks the project's scenes, their subscenes and graph elements, using a running tab count to
 * indent each nesting level. Cameras and buttons are listed under the subscene whose bounds wholly
 * contain them, and any others under the scene itself. Recorder ids are gathered from cameras and
 * from button action parameters, and an optional SDK section is built by the two sdkReport
 * overloads.
 */
package de.ralvaro.smartgui.report;

import de.ralvaro.smartgui.beans.Action;
import de.ralvaro.smartgui.beans.DllAction;
import de.ralvaro.smartgui.beans.GraphElement;
import de.ralvaro.smartgui.beans.Project;
import de.ralvaro.smartgui.beans.Scene;
import de.ralvaro.smartgui.beans.SubScene;
import de.ralvaro.smartgui.config.Config;
import de.ralvaro.smartgui.graph.Camera;
import de.ralvaro.smartgui.graph.CustomButton;
import de.ralvaro.smartgui.graph.TextControl;
import de.ralvaro.smartgui.graph.TransparentButton;
import de.ralvaro.smartgui.jni.JNIGenericSDKConnector;
import de.ralvaro.smartgui.jni.JNITypeWrapper;
import de.ralvaro.smartgui.jni.beans.JNILibrary;
import de.ralvaro.smartgui.jni.beans.JNIProcedureData;
import de.ralvaro.smartgui.util.ResourceLoader;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ReportWizardDialog extends JDialog implements ActionListener {

    private JPanel jContentPane = null;
    private JLabel infoReportLabel = null;
    private JCheckBox sceneNamesCheckBox = null;
    private JCheckBox subsceneNamesCheckBox = null;
    private JCheckBox cameraNamesCheckBox = null;
    private JCheckBox buttonNamesCheckBox = null;
    private JCheckBox recorderNamesCheckBox = null;
    private JButton generateReportButton = null;
    private JButton cancelButton = null;
    
    /**
     * The project the report describes. It is set by the constructor and read only while a report
     * is being built, never while the components are created.
     */
    private Project activeProject = null;

    private JCheckBox sdkInformationCheckBox = null;

    /**
     * Creates the modal report wizard for the given project
     */
    public ReportWizardDialog(Frame owner, Project activeProject) {
        super(owner);
        initialize();
        // Runs after initialize, so the 378 by 346 size is already set when the dialog is centred
        // over its owner.
        setLocationRelativeTo(owner);
        // Assigned after initialize, which is possible because building the components never
        // touches the project; getAllReport is the first code that reads it.
        this.activeProject = activeProject;
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        this.setSize(378, 346);
        // Modal, so setVisible(true) on this dialog blocks the caller until Cancel hides it.
        this.setModal(true);
        this.setTitle(ResourceLoader.getInstance().loadString("lblReportWizardDialog"));
        this.setContentPane(getJContentPane());
    }

    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        if (jContentPane == null) {
            infoReportLabel = new JLabel();
            infoReportLabel.setBounds(new Rectangle(15, 15, 316, 31));
            infoReportLabel.setHorizontalAlignment(SwingConstants.CENTER);
            infoReportLabel.setText(ResourceLoader.getInstance().loadString("lblInfoReport"));
            jContentPane = new JPanel();
            // With a null layout, each child positions itself through setBounds. Moving or
            // resizing a control means editing its Rectangle directly.
            jContentPane.setLayout(null);
            jContentPane.add(infoReportLabel, null);
            jContentPane.add(getSceneNamesCheckBox(), null);
            jContentPane.add(getSubsceneNamesCheckBox(), null);
            jContentPane.add(getCameraNamesCheckBox(), null);
            jContentPane.add(getButtonNamesCheckBox(), null);
            jContentPane.add(getRecorderNamesCheckBox(), null);
            jContentPane.add(getGenerateReportButton(), null);
            jContentPane.add(getCancelButton(), null);
            jContentPane.add(getSdkInformationCheckBox(), null);
        }
        return jContentPane;
    }

    /**
     * This method initializes sceneNamesCheckBox
     * 
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getSceneNamesCheckBox() {
        if (sceneNamesCheckBox == null) {
            sceneNamesCheckBox = new JCheckBox();
            // The x offsets across the checkboxes match the nesting in the report. Scenes,
            // recorders and SDK information sit at 45, subscenes at 75, and cameras and buttons at
            // 105.
            sceneNamesCheckBox.setBounds(new Rectangle(45, 60, 200, 21));
            // Every section checkbox starts selected, so an untouched dialog produces the full
            // report.
            sceneNamesCheckBox.setSelected(true);
            sceneNamesCheckBox.setText(ResourceLoader.getInstance().loadString("lblSceneNames"));
        }
        return sceneNamesCheckBox;
    }

    /**
     * This method initializes subsceneNamesCheckBox
     * 
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getSubsceneNamesCheckBox() {
        if (subsceneNamesCheckBox == null) {
            subsceneNamesCheckBox = new JCheckBox();
            subsceneNamesCheckBox.setBounds(new Rectangle(75, 90, 200, 23));
            subsceneNamesCheckBox.setSelected(true);
            subsceneNamesCheckBox.setText(ResourceLoader.getInstance().loadString("lblSubsceneNames"));
        }
        return subsceneNamesCheckBox;
    }

    /**
     * This method initializes cameraNamesCheckBox
     * 
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getCameraNamesCheckBox() {
        if (cameraNamesCheckBox == null) {
            cameraNamesCheckBox = new JCheckBox();
            cameraNamesCheckBox.setBounds(new Rectangle(105, 120, 200, 23));
            cameraNamesCheckBox.setSelected(true);
            cameraNamesCheckBox.setText(ResourceLoader.getInstance().loadString("lblCameraNames"));
        }
        return cameraNamesCheckBox;
    }

    /**
     * This method initializes buttonNamesCheckBox
     * 
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getButtonNamesCheckBox() {
        if (buttonNamesCheckBox == null) {
            buttonNamesCheckBox = new JCheckBox();
            buttonNamesCheckBox.setBounds(new Rectangle(105, 150, 200, 23));
            buttonNamesCheckBox.setSelected(true);
            buttonNamesCheckBox.setText(ResourceLoader.getInstance().loadString("lblButtonNames"));
        }
        return buttonNamesCheckBox;
    }

    /**
     * This method initializes recorderNamesCheckBox
     * 
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getRecorderNamesCheckBox() {
        if (recorderNamesCheckBox == null) {
            recorderNamesCheckBox = new JCheckBox();
            recorderNamesCheckBox.setBounds(new Rectangle(45, 180, 200, 23));
            recorderNamesCheckBox.setSelected(true);
            recorderNamesCheckBox.setText(ResourceLoader.getInstance().loadString("lblRecorderNames"));
        }
        return recorderNamesCheckBox;
    }

    /**
     * This method initializes generateReportButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getGenerateReportButton() {
        if (generateReportButton == null) {
            generateReportButton = new JButton();
            generateReportButton.setBounds(new Rectangle(30, 255, 150, 31));
            generateReportButton.setText(ResourceLoader.getInstance().loadString("lblGenerateReport"));
            // Both buttons share this dialog as their listener. actionPerformed tells them apart
            // by comparing the event source with the stored button references.
            generateReportButton.addActionListener(this);
        }
        return generateReportButton;
    }

    /**
     * This method initializes cancelButton
     * 
     * @return javax.swing.JButton
     */
    private JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = new JButton();
            cancelButton.setBounds(new Rectangle(200, 255, 150, 31));
            cancelButton.setText(ResourceLoader.getInstance().loadString("lblCancel"));
            cancelButton.addActionListener(this);
        }
        return cancelButton;
    }

    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        // The report is rebuilt on every click from the current checkbox states, so changing a box
        // and pressing again gives a fresh report.
        if (obj == generateReportButton) {
            String report = getReport();
            ReportDialog rdialog = new ReportDialog(this);
            rdialog.setReport(report);
            rdialog.setVisible(true);
        } else if (obj == cancelButton) {
            // Cancel only hides the dialog. The dialog and its checkbox states remain in place for
            // the owner.
            this.setVisible(false);
        }
    }

    /**
     * A num of zero or less appends nothing, because the loop body never runs. This matters
     * because tabNum can reach -1 after the scene section.
     */
    private void appendTabs(int num, StringBuffer report) {
        for (int i = 0; i < num; i++) {
            report.append("\t");
        }
    }

    /**
     * Rectangle.contains(Rectangle) is true only when the element lies wholly inside. For example,
     * an element at x 90 with width 20 that crosses a subscene edge at x 100 counts as outside
     * every subscene. An empty list gives false.
     */
    private boolean isInAnySubScene(ArrayList<SubScene> subscenes, GraphElement ge) {
        for (SubScene subScene : subscenes) {
            if (subScene.getBounds().contains(ge.getBounds())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the whole report text in a fixed order: project header, scenes with their subscenes,
     * cameras and buttons, then recorder ids, then SDK libraries. Each section is gated by its
     * checkbox, which is read at the moment of the call.
     */
    private String getAllReport() {
        StringBuffer report = new StringBuffer("");
        report.append(ResourceLoader.getInstance().loadString("lblConfigReportInfo") + "\n");
        report.append(ResourceLoader.getInstance().loadString("lblProject") + ": ");
        report.append(this.activeProject.getName());
        report.append("\n----------------------------\n");
        // Running indentation depth. Every increment is guarded by the same checkbox as its
        // matching decrement, so the levels stay balanced whichever sections are switched off.
        int tabNum = 0;
        ArrayList<Scene> scenes = this.activeProject.getScenes();
        if (sceneNamesCheckBox.isSelected()) {
            report.append(ResourceLoader.getInstance().loadString("lblScenes") + "\n");
            tabNum++;
        }
        // With all boxes on, indentation grows per level: "Scenes" has 0 tabs, a scene name 1,
        // "Subscenes" 2, a subscene name 3, "Cameras" 4 and each camera name 5.
        for (Scene scene : scenes) {
            if (sceneNamesCheckBox.isSelected()) {
                appendTabs(tabNum, report);
                report.append(scene.getName());
                report.append("\n");
                tabNum++;
            }

            ArrayList<SubScene> subscenes = scene.getSubScenes();
            if (subsceneNamesCheckBox.isSelected()) {
                appendTabs(tabNum, report);
                report.append(ResourceLoader.getInstance().loadString("lblSubscenes") + "\n");
                tabNum++;
            }
            // This list collects the scene elements that fall outside every subscene. It is
            // only filled while subscene names are enabled.
            ArrayList<GraphElement> nonSubsceneControls = new ArrayList<GraphElement>();
            if (subsceneNamesCheckBox.isSelected()) {
                for (SubScene subScene : subscenes) {
                    appendTabs(tabNum, report);
                    report.append(subScene.getName());
                    report.append("\n");
                    tabNum++;

                    // Elements belong to the scene, not the subscene, so each subscene filters the
                    // same full list by its own bounds.
                    ArrayList<GraphElement> graphElements = scene.getGraphElements();
                    Rectangle subSceneRect = subScene.getBounds();

                    if (cameraNamesCheckBox.isSelected()) {
                        appendTabs(tabNum, report);
                        report.append(ResourceLoader.getInstance().loadString("lblCameras") + "\n");
                        tabNum++;
                    }
                    // This single pass prints the cameras inside this subscene and gathers the
                    // elements lying outside all subscenes. The gathering runs even when cameras
                    // are off, so the scene-level lists below still receive their elements.
                    for (GraphElement ge : graphElements) {
                        if (subSceneRect.contains(ge.getBounds())) {
                            if (cameraNamesCheckBox.isSelected() && ge instanceof Camera) {
                                appendTabs(tabNum, report);
                                report.append(ge.getName());
                                report.append("\n");
                            }
                        } else if (!nonSubsceneControls.contains(ge) && !isInAnySubScene(subscenes, ge)) {
                            // The same scene element list is scanned once for each subscene, so an
                            // element is added only once, and only if no subscene holds it.
                            nonSubsceneControls.add(ge);
                        }
                    }
                    // Closes the "Cameras" header level before the buttons header is written at
                    // the same depth.
                    if (cameraNamesCheckBox.isSelected()) {
                        tabNum--;
                    }
                    if (buttonNamesCheckBox.isSelected()) {
                        appendTabs(tabNum, report);
                        report.append(ResourceLoader.getInstance().loadString("lblButtons") + "\n");
                        tabNum++;
                    }
                    // Buttons here are CustomButton, TransparentButton and TextControl elements.
                    // Only those wholly inside this subscene are listed, using the same
                    // containment test as cameras.
                    for (GraphElement ge : graphElements) {
                        if (buttonNamesCheckBox.isSelected()) {
                            if (ge instanceof CustomButton || ge instanceof TransparentButton || ge instanceof TextControl) {
                                if (subSceneRect.contains(ge.getBounds())) {
                                    appendTabs(tabNum, report);
                                    report.append(ge.getName());
                                    report.append("\n");
                                }
                            }
                        }
                    }
                    if (buttonNamesCheckBox.isSelected()) {
                        tabNum--;
                    }
                    // Closes the level opened by the subscene name. The condition always holds
                    // inside this branch, which keeps the next subscene at the same depth.
                    if (subsceneNamesCheckBox.isSelected()) {
                        tabNum--;
                    }
                }
            }
            // Closes the level opened by the "Subscenes" header, returning to the scene name's
            // child depth.
            if (subsceneNamesCheckBox.isSelected()) {
                tabNum--;
            }
            // When subscene listing is off or the scene has none, the gathering loop never ran, so
            // every scene element is listed at scene level instead. For example, a scene without
            // subscenes shows all its cameras and buttons directly under its name.
            if (!subsceneNamesCheckBox.isSelected() || subscenes.size() == 0) {
                nonSubsceneControls = scene.getGraphElements();
            }

            if (cameraNamesCheckBox.isSelected()) {
                appendTabs(tabNum, report);
                report.append(ResourceLoader.getInstance().loadString("lblCameras") + "\n");
                tabNum++;
            }
            // Lists the cameras that no subscene wholly contains, one level below the scene's
            // "Cameras" header.
            for (GraphElement ge : nonSubsceneControls) {
                if (cameraNamesCheckBox.isSelected() && ge instanceof Camera) {
                    appendTabs(tabNum, report);
                    report.append(ge.getName());
                    report.append("\n");
                }
            }
            if (cameraNamesCheckBox.isSelected()) {
                tabNum--;
            }
            if (buttonNamesCheckBox.isSelected()) {
                appendTabs(tabNum, report);
                report.append(ResourceLoader.getInstance().loadString("lblButtons") + "\n");
                tabNum++;
            }
            // Same button kinds as the subscene pass, but with no bounds test, because this list
            // already holds only elements outside the subscenes.
            for (GraphElement ge : nonSubsceneControls) {
                if (buttonNamesCheckBox.isSelected()) {
                    if (ge instanceof CustomButton || ge instanceof TransparentButton || ge instanceof TextControl) {
                        appendTabs(tabNum, report);
                        report.append(ge.getName());
                        report.append("\n");
                    }
                }
            }
            if (buttonNamesCheckBox.isSelected()) {
                tabNum--;
            }

            // Closes the scene name level, so the next scene starts at the same depth as this one.
            if (sceneNamesCheckBox.isSelected()) {
                tabNum--;
            }
        }
        // After the loop, tabNum is 1 when scene names are on (the "Scenes" header level) and 0
        // when they are off. This decrement leaves 0 or -1, and both put the recorder header at no
        // indent.
        tabNum--;
        if (recorderNamesCheckBox.isSelected()) {
            appendTabs(tabNum, report);
            report.append(ResourceLoader.getInstance().loadString("lblRecorders") + "\n");
            tabNum++;
        }
        // Recorder ids are listed in scene and element order, not grouped by scene, and repeats
        // are not removed. A recorder used by two cameras therefore appears twice.
        for (Scene scene : scenes) {
            if (recorderNamesCheckBox.isSelected()) {
                for (GraphElement ge : scene.getGraphElements()) {
                    if (ge instanceof Camera) {
                        Camera cam = (Camera) ge;
                        String recorder = cam.getRecorderId();
                        // Trimmed, so an id made only of whitespace is treated as empty and
                        // skipped.
                        recorder = recorder.trim();
                        if (recorder.length() > 0) {
                            appendTabs(tabNum, report);
                            report.append(recorder);
                            report.append("\n");
                        }
                    } else if (ge instanceof CustomButton || ge instanceof TransparentButton || ge instanceof TextControl) {
                        ArrayList<Action> actions = ge.getActions();
                        for (Action action : actions) {
                            // Every action on these element kinds is cast to DllAction, so the
                            // code expects no other Action type on buttons or text controls.
                            DllAction dllAction = (DllAction) action;
                            JNIProcedureData procData = dllAction.getProcedureData();
                            Vector<JNITypeWrapper> parameters = procData.getParameters();
                            for (JNITypeWrapper wrapper : parameters) {
                                // type 10 parameters carry a recorder id
                                if (wrapper.getType() == 10) {
                                    String recorder = wrapper.getStringTypeValue();
                                    recorder = recorder.trim();
                                    if (recorder.length() > 0) {
                                        appendTabs(tabNum, report);
                                        report.append(recorder);
                                        report.append("\n");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Project libraries are reported first with fromProject true, then the application-wide
        // Config libraries with false, then names from the missing table. The tabNum passed in is
        // whatever the recorder section left.
        if (sdkInformationCheckBox.isSelected()) {
            report.append("\n----------------------------\n");
            report.append(ResourceLoader.getInstance().loadString("lblSDKInformation") + "\n\n");
            ListIterator<JNILibrary> itProjectLibraries = this.activeProject.getProjectLibraries().listIterator();
            String projectUsedDlls = "";
            while (itProjectLibraries.hasNext()) {
                report.append(sdkReport(itProjectLibraries.next(), tabNum, true));
            }
            ListIterator<JNILibrary> itSGLibraries = Config.getInstance().getLibraries().listIterator();
            while (itSGLibraries.hasNext()) {
                report.append(sdkReport(itSGLibraries.next(), tabNum, false));
            }
            
            // Keys are library display names. Each Boolean value is passed to the string overload
            // as its fromProject flag, which decides the location line.
            Hashtable<String, Boolean> missingDlls = this.activeProject.getMissingDlls(true);
            if (missingDlls != null) {
                Enumeration<String> enumLibraryNames = missingDlls.keys();
                while (enumLibraryNames.hasMoreElements()) {
                    String libraryDisplayName = enumLibraryNames.nextElement();
                    report.append(sdkReport(libraryDisplayName, missingDlls.get(libraryDisplayName), tabNum));
                }
            }
        }
        report.append("");
        return report.toString();
    }
    
    /**
     * Returns an empty buffer unless the project's DLL usage list holds this library's display
     * name exactly. A Config library is also skipped when the project has a library with the same
     * display name, so a library present in both appears once, under the project location. tabNum
     * is a local copy, so the caller's count is unchanged. The header line has no indent and the
     * detail lines get tabNum+1 tabs; for example, a tabNum of 0 gives one tab.
     */
    private StringBuffer sdkReport(JNILibrary library, int tabNum, boolean fromProject) {
        StringBuffer retVal = new StringBuffer();
        // Queried again for every library passed in, so the usage list reflects the project at the
        // time the report is built.
        ArrayList<String> usedDlls = this.activeProject.projectDllUsage();
        
        if (library != null && usedDlls != null && isContainedInList(usedDlls, library.getDisplayName())) {
            // false if name is in project SG libs, true else
            boolean keepOn = true;
            // if this dll is NOT yet added to the project, keep on
            if (!fromProject) {
                JNILibrary pLibrary = this.activeProject.getProjectLibrary(library.getDisplayName());
                if (pLibrary == null) keepOn = true;
                else keepOn = false;
            }
            if (keepOn) {
                retVal.append(String.format("SDK Library : %s\n", library.getDisplayName()));
                ++tabNum;
                appendTabs(tabNum, retVal);
                String idlFileName = library.getIdlFileName();
                // Keeps only the part after the last separator. For example, "/sdk/cam.idl"
                // becomes "cam.idl". A name with no separator is kept whole, because lastIndexOf
                // returns -1.
                idlFileName = idlFileName.substring(idlFileName.lastIndexOf(File.separator) + 1);
                String dllFileName = library.getDllFileName();
                // Same trimming to the part after the last separator as the IDL file name above.
                dllFileName = dllFileName.substring(dllFileName.lastIndexOf(File.separator) + 1);
                retVal.append(String.format(ResourceLoader.getInstance().loadString("lblIDLFile") + ": %s\n", idlFileName));
                appendTabs(tabNum, retVal);
                retVal.append(String.format(ResourceLoader.getInstance().loadString("lblDLLFile") + ": %s\n", dllFileName));
                appendTabs(tabNum, retVal);
                if (fromProject) retVal.append(ResourceLoader.getInstance().loadString("lblLocation") + ": " + ResourceLoader.getInstance().loadString("lblProject") + "\n");
                else retVal.append(ResourceLoader.getInstance().loadString("lblLocation") + ": SmartGUI\n");
                appendTabs(tabNum, retVal);
                // Any id other than INVALID_LIBRARY_ID counts as active. Only that sentinel
                // produces the missing status.
                if (library.getId() != JNIGenericSDKConnector.INVALID_LIBRARY_ID) retVal.append(ResourceLoader.getInstance().loadString("lblStatus") + ": " + ResourceLoader.getInstance().loadString("lblActive") + "\n");
                else retVal.append(ResourceLoader.getInstance().loadString("lblStatus") + ": " + ResourceLoader.getInstance().loadString("lblMissing") + "\n");
                --tabNum;
                // Two blank lines separate consecutive library blocks in the report.
                retVal.append("\n\n");
            }
        }
        return retVal;
    }
    
    /**
     * Reports a library known only by name. The file fields are left blank and the status is
     * always missing. Unlike the other overload, its labels are fixed English text, not resource
     * strings. tabNum is again a local copy, and its detail lines get tabNum+1 tabs.
     */
    private StringBuffer sdkReport(String libraryDisplayName, boolean fromProject, int tabNum) {
        StringBuffer retVal = new StringBuffer();
        retVal.append(String.format("SDK Library : %s\n", libraryDisplayName));
        ++tabNum;
        appendTabs(tabNum, retVal);
        String idlFileName = "";
        String dllFileName = "";
        retVal.append(String.format("IDL File: %s\n", idlFileName));
        appendTabs(tabNum, retVal);
        retVal.append(String.format("DLL File: %s\n", dllFileName));
        appendTabs(tabNum, retVal);
        if (fromProject) retVal.append("Location: In project\n");
        else retVal.append("Location: In SmartGUI\n");
        appendTabs(tabNum, retVal);
        retVal.append("Status  : Missing\n");
        --tabNum;
        retVal.append("\n\n");
        return retVal;
    }
    
    /**
     * Uses case-sensitive equals and stops at the first match. A null list or a null value gives
     * false without iterating.
     */
    private boolean isContainedInList(ArrayList<String> list, String value) {
        boolean retVal = false;
        if (list != null && value != null) {
            ListIterator<String> itList = list.listIterator();
            while (itList.hasNext() && retVal != true) {
                String s = itList.next();
                retVal = s.equals(value);
            }
        }
        return retVal;
    }

    /**
     * Delegates directly, so every report goes through getAllReport and the checkbox states at the
     * moment of the click.
     */
    private String getReport() {
        return getAllReport();
    }

    /**
     * This method initializes sdkInformationCheckBox
     * 
     * @return javax.swing.JCheckBox
     */
    private JCheckBox getSdkInformationCheckBox() {
        if (sdkInformationCheckBox == null) {
            sdkInformationCheckBox = new JCheckBox();
            // Placed at x 45, level with the scene and recorder checkboxes, because the SDK
            // section is not nested under scenes.
            sdkInformationCheckBox.setBounds(new Rectangle(45, 210, 200, 23));
            sdkInformationCheckBox.setSelected(true);
            sdkInformationCheckBox.setText(ResourceLoader.getInstance().loadString("lblSDKInformation"));
        }
        return sdkInformationCheckBox;
    }

}
