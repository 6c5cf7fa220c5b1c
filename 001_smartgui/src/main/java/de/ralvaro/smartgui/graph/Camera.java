/*
 * A scene-graph element that links a recorder camera to a PView or a PView split and controls it
 * through the native SDK connector. Each camera owns four control groups: live buttons, track
 * buttons, preset buttons and angle control points. They move and resize with the camera, paint
 * before its body and are hit-tested through getCamControlAt. The mode field selects idle, live or
 * track, and setMode opens or closes the SDK connection and decides which groups are visible.
 * getUsageContext gates the control, preset, function and index commands, settings round-trip
 * through load and save as child XML elements, and view angles flow between the camera, its active
 * preset button and the angle control points.
 */
package de.ralvaro.smartgui.graph;

import de.ralvaro.smartgui.SmartGUI;
import de.ralvaro.smartgui.TrackSelectionDialog;
import de.ralvaro.smartgui.beans.GraphElement;
import de.ralvaro.smartgui.hslgraph.SGScenePane;
import de.ralvaro.smartgui.jni.JNIGenericSDKConnector;
import de.ralvaro.smartgui.jni.beans.JNITrack;
import de.ralvaro.smartgui.jni.pguard.AlarmInfo;
import de.ralvaro.smartgui.pview.PViewPanel;
import de.ralvaro.smartgui.util.Modals;
import de.ralvaro.smartgui.util.ResourceLoader;
import de.ralvaro.smartgui.util.SmartGUIUtils;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Stroke;

import javax.swing.ImageIcon;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Camera 
extends 
GraphElement
implements SliceObserver
{

	/**
	 * Adapter of the PView or split this camera plays into. When set, its name overrides
	 * pViewSplit in getPViewSplit, and calls made in split context read its window handle.
	 */
	private HwndAdapter connectedPViewSplit = null;	// connected pview or pview split
	/**
	 * The control groups are created per camera and get this camera as parent in initialize, so
	 * they exist before any bounds or mode call touches them.
	 */
	private CameraLiveButtons camLiveButtons = new CameraLiveButtons();
	private CameraTrackButtons camTrackButtons = new CameraTrackButtons();
	private CameraPresetButtons camPresetButtons = new CameraPresetButtons();
	private CameraAngleControlPoints camAngleControlPoints = new CameraAngleControlPoints();

	// video source
	private String recorderId = " ";					// video source: recorder ID
	/**
	 * -1 marks no camera assigned; getUsageContext requires it to be at least 0 when no split is
	 * set, and executeDefaultAction skips a camera still at -1.
	 */
	private int cameraId = -1;						// video source: camera ID
	/**
	 * Stored, copied and persisted only; nothing in this class connects to a remote view.
	 */
	private boolean remotePView = false;
	private String remotePViewIP = " ";
	/**
	 * Defaults to the localized lblPView label. getUsageContext treats exactly that label as the
	 * plain PView, treats any other name as a split, and treats a single space as unassigned.
	 */
	private String pViewSplit = ResourceLoader.getInstance().loadString("lblPView");	// video source: pview split (if != pview)
	/**
	 * -1 means no split. Closing a connection on idle or track is skipped while it is -1, and
	 * getUsageContext accepts -1 only together with an assigned camera and view name.
	 */
	private int splitNumber = -1;					// video source: split number
	
	/**
	 * Clearing this through setDomeCamera resets numberOfPresets to 0. While it is set, the angle
	 * control points stay hidden unless a preset button is active.
	 */
	private boolean domeCamera = false;
	private int numberOfPresets = 0;
	/**
	 * These live and track flags are persisted by load and save and copied by copyFrom; nothing
	 * else in this class reads them.
	 */
	private boolean liveFunction = false;
	private boolean livePreset = true;
	private boolean liveZoom = true;
	private boolean liveSteering = true;
	
	private boolean trackSwitchTrack = true;
	private boolean trackIndex = true;
	private boolean trackPlaybackControls = true;
	
	/**
	 * Values stored in mode; setMode carries out the connection side effects of each.
	 */
	public final static int CAMERA_MODE_IDLE = 0;
	public final static int CAMERA_MODE_LIVE = 1;
	public final static int CAMERA_MODE_TRACK = 2;
	private int mode = CAMERA_MODE_IDLE;
	
	/**
	 * Command codes passed as the first argument of the SDK's setTrackCommand; ONE_BACKWARD is 7
	 * and ONE_FORWARD is 8.
	 */
	public final static int TRACK_STOP = 0;
	public final static int TRACK_START = 1; 
	public final static int TRACK_END = 2; 
	public final static int TRACK_FAST_REVERSE = 3; 
	public final static int TRACK_FAST_FORWARD = 4; 
	public final static int TRACK_REVERSE = 5; 
	public final static int TRACK_FORWARD = 6; 
	public final static int TRACK_ONE_FORWARD = 8; 
	public final static int TRACK_ONE_BACKWARD = 7; 
	public final static int TRACK_JUMP_N_MILLISECONDS = 9;
	public final static int TRACK_ONE_INDEX_BACKWARDS = 10;
	public final static int TRACK_ONE_INDEX_FORWARDS = 11;
	
	/**
	 * Live action whose button is held, recorded by executeCameraControlAction so that
	 * stopExecutingAction can send the matching stop; it stays -1 until the first live action.
	 */
	private int mouseDownAction = -1;
	
	/**
	 * Results of getUsageContext. INVALID makes the control, preset, function and index methods
	 * send nothing.
	 */
	public final static int CAMERA_USAGE_CONTEXT_INVALID = 0;
	public final static int CAMERA_USAGE_CONTEXT_PVIEW = 1;
	public final static int CAMERA_USAGE_CONTEXT_PVIEWSPLITS = 2;

	/**
	 * Added to three times the box diagonal in getDiameter. It is public and non-final, so one
	 * value is shared by every camera.
	 */
	public static int ANGLE_CIRCLE_DIAMETER_ADD = 50;
	
	/**
	 * The camera's own view angles, used while no preset button is active. setViewAngles pushes
	 * them to the angle control points, and anglesChanged writes edits back here.
	 */
	private int startAngle = -10;
	private int endAngle = 10;
	/**
	 * Preset button whose angles the angle points currently edit; null sends edits to the camera's
	 * own angles.
	 */
	private AngleControlButton activePresetButton = null;
	/**
	 * Alarm that colors paintAlarmWave; null draws nothing. alarmInWork swaps the icon for an
	 * in-work image while in guard mode.
	 */
	private AlarmInfo mostCriticalAlarm = null;
	private boolean alarmInWork = false;
	
	/**
	 * One shared 4-pixel stroke for every alarm ring.
	 */
	private static final Stroke alarmWaveStroke = new BasicStroke(4.0f);
	
	/**
	 * Result of the last SDK setLive, setShoot, setMirror or setTrack call; setMode uses it to
	 * decide whether a connection must be closed.
	 */
	private boolean connected = false;
	/**
	 * Cleared by setCamerasToIdle while other cameras are idled, so any setMode that reaches this
	 * camera in that window is ignored.
	 */
	private boolean changeMode = true;
	private int diameter = 0;
	
	/**
	 * Track and type stored for default action 2 and played in executeDefaultAction. defaultAction
	 * 0 idles, 1 goes live and 2 plays this track.
	 */
	private String trackName = null;
	private int trackType;
	private int defaultAction = 1;
	/**
	 * Loaded once when the class is initialized and shared by every camera; paint draws one of
	 * them in place of the element image in guard mode while an alarm is in work.
	 */
	public static final Image DOME_CAMERA_IN_WORK_IMAGE = ((ImageIcon) ResourceLoader.getInstance().loadIcon("icon_DOME_CAMERA_INWORK_BUTTON")).getImage();
	public static final Image VIDEO_CAMERA_IN_WORK_IMAGE = ((ImageIcon) ResourceLoader.getInstance().loadIcon("icon_VIDEOCAMERA_INWORK_BUTTON")).getImage();

	/** 
	 * Constructor.
	 */
	public Camera() {
		super();
		// initialize wires the control groups, switches to idle and applies the default angles of
		// -10 and 10.
		initialize();
	}
	
	
	/**
	 * Constructor with parameter.
	 * @param camera							// source Camera
	 */
	public Camera(Camera camera) {
		super();
		// copyFrom ends by calling initialize, so the copy is fully wired without a separate call.
		copyFrom(camera);
	}
	
	
	/**
	 * Copy all values of the given camera into this camera.
	 * @param camera							// source Camera
	 */
	public void copyFrom(Camera camera) {
		super.copyFrom(camera);
		recorderId = camera.recorderId;									
		cameraId = camera.cameraId;										
		remotePView = camera.remotePView;
		remotePViewIP = camera.remotePViewIP;							
		pViewSplit = camera.pViewSplit;								
		splitNumber = camera.splitNumber;								
		domeCamera = camera.domeCamera;
		numberOfPresets = camera.numberOfPresets;
		liveFunction = camera.liveFunction;
		livePreset = camera.livePreset;
		liveSteering = camera.liveSteering;
		liveZoom = camera.liveZoom;
		
		trackIndex = camera.trackIndex;
		trackPlaybackControls = camera.trackPlaybackControls;
		trackSwitchTrack = camera.trackSwitchTrack;
	
		trackName = camera.trackName;
		trackType = camera.trackType;
		defaultAction = camera.defaultAction;
		
		startAngle = camera.startAngle;
		endAngle = camera.endAngle;

		loadImage(false);
		
		// Preset buttons are copied before initialize so that configureCameraControls lays out the
		// copied presets.
		camPresetButtons.copyFrom(camera.camPresetButtons);
		// initialize forces idle. On a fresh copy connected is still false, so no connection is
		// closed here.
		initialize();
		// Assigned after initialize but before setMode, because in split context setSplitContext
		// and releaseFromPView read its window handle.
		connectedPViewSplit = camera.connectedPViewSplit;
		// Re-runs the side effects of the source's mode: copying a live camera calls setLive for
		// the copy's recorder, camera and split.
		setMode(camera.mode);
		// Deactivation clears any active preset and sets preset and angle visibility for the mode
		// just applied.
		setActive(false);
	}
	
	
	/**
	 * Copy this Camera-object.
	 * @return Camera-object	- copy of the camera. 
	 */
	@Override
	public GraphElement copy() {
		// The copy goes through the copy constructor and therefore reapplies the source's mode.
		return new Camera(this);
	}
	
	/**
	 * @return the camera Id.
	 */
	public int getCameraId() {
		return cameraId;
	}


	/**
	 * @param camera the camera Id to set
	 */
	public void setCameraId(int camera) {
		this.cameraId = camera;
	}


	/**
	 * @return whether this is a dome camera or not.
	 */
	public boolean isDomeCamera() {
		return domeCamera;
	}


	/**
	 * @param domeCamera the domeCamera to set
	 */
	public void setDomeCamera(boolean domeCamera) {
		this.domeCamera = domeCamera;
		if (!domeCamera) {
			setNumberOfPresets(0);
		}
	}


	/**
	 * @return whether the liveFunction can be used or not.
	 */
	public boolean isLiveFunction() {
		return liveFunction;
	}


	/**
	 * @param liveFunction the liveFunction to set
	 */
	public void setLiveFunction(boolean liveFunction) {
		this.liveFunction = liveFunction;
	}


	/**
	 * @return whether the livePreset can be used or not.
	 */
	public boolean isLivePreset() {
		return livePreset;
	}


	/**
	 * @param livePreset the livePreset to set
	 */
	public void setLivePreset(boolean livePreset) {
		this.livePreset = livePreset;
	}


	/**
	 * @return whether the liveSteering can be used or not.
	 */
	public boolean isLiveSteering() {
		return liveSteering;
	}


	/**
	 * @param liveSteering the liveSteering to set
	 */
	public void setLiveSteering(boolean liveSteering) {
		this.liveSteering = liveSteering;
	}


	/**
	 * @return whether the liveZoom can be used or not.
	 */
	public boolean isLiveZoom() {
		return liveZoom;
	}


	/**
	 * @param liveZoom the liveZoom to set
	 */
	public void setLiveZoom(boolean liveZoom) {
		this.liveZoom = liveZoom;
	}


	/**
	 * @return the numberOfPresets
	 */
	public int getNumberOfPresets() {
		return numberOfPresets;
	}


	/**
	 * @param numberOfPresets the numberOfPresets to set
	 */
	public void setNumberOfPresets(int numberOfPresets) {
		this.numberOfPresets = numberOfPresets;
	}


	/**
	 * @return the pViewSplit
	 */
	public String getPViewSplit() {
		// The connected adapter's current name takes precedence; the stored string is only the
		// fallback when no adapter is connected.
		if (connectedPViewSplit != null) {
			return connectedPViewSplit.getHwndName();
		} else {
			return pViewSplit;
		}
	}


	/**
	 * @param viewSplit the pViewSplit to set
	 */
	public void setPViewSplit(String viewSplit) {
		this.pViewSplit = viewSplit;
	}


	/**
	 * @return the recorderId
	 */
	public String getRecorderId() {
		return recorderId;
	}


	/**
	 * @param recorder the recorderId to set
	 */
	public void setRecorderId(String recorder) {
		this.recorderId = recorder;
	}


	/**
	 * @return true if the connected PView is located on another computer, false otherwise.
	 */
	public boolean isRemotePView() {
		return remotePView;
	}


	/**
	 * @param remotePView true, if the connected PView is located on another computer, otherwise false
	 */
	public void setRemotePView(boolean remotePView) {
		this.remotePView = remotePView;
	}


	/**
	 * @return the splitNumber
	 */
	public int getSplitNumber() {
		return splitNumber;
	}


	/**
	 * @param splitNumber the splitNumber to set
	 */
	public void setSplitNumber(int splitNumber) {
		this.splitNumber = splitNumber;
	}

	/**
	 * @return the trackIndex
	 */
	public boolean isTrackIndex() {
		return trackIndex;
	}


	/**
	 * @param trackIndex the trackIndex to set
	 */
	public void setTrackIndex(boolean trackIndex) {
		this.trackIndex = trackIndex;
	}
	

	/**
	 * @return the trackPlaybackControls
	 */
	public boolean isTrackPlaybackControls() {
		return trackPlaybackControls;
	}


	/**
	 * @param trackPlaybackControls the trackPlaybackControls to set
	 */
	public void setTrackPlaybackControls(boolean trackPlaybackControls) {
		this.trackPlaybackControls = trackPlaybackControls;
	}


	/**
	 * @return the trackSwitchTrack
	 */
	public boolean isTrackSwitchTrack() {
		return trackSwitchTrack;
	}


	/**
	 * @param trackSwitchTrack the trackSwitchTrack to set
	 */
	public void setTrackSwitchTrack(boolean trackSwitchTrack) {
		this.trackSwitchTrack = trackSwitchTrack;
	}


	/**
	 * Move the Camera by X and Y-value.
	 * @param diffX integer with difference of X-value.
	 * @param diffY integer with difference of Y-value.
	 */
	@Override
	public void move(int diffX, int diffY) {
		// The control groups move by the same offsets so they stay attached to the camera.
		super.move(diffX, diffY);
		
		camLiveButtons.move(diffX, diffY);
		camTrackButtons.move(diffX, diffY);
		camPresetButtons.move(diffX, diffY);
		camAngleControlPoints.move(diffX, diffY);
	}
	

	/**
	 * Paint the object on the graphics.
	 * @param g the graphics object.
	 */
	@Override
	public void paint(Graphics g) {

		// Control groups are painted first so the camera body and its borders draw over any
		// overlap.
		camAngleControlPoints.paint(g);
		camPresetButtons.paint(g);
		camLiveButtons.paint(g);
		camTrackButtons.paint(g);
		
		Graphics2D g2 = (Graphics2D) g;
		// Color, composite and stroke are saved here and restored at the end, so the selection,
		// hover and circle strokes do not leak into later painting.
		Color oldColor = g2.getColor();
		AlphaComposite oldAlpha = (AlphaComposite) g2.getComposite();
		Stroke oldStroke = g2.getStroke();
		
        g2.setColor(new Color(179, 209, 244));
		g2.fillRect(getX(), getY(), getWidth(), getHeight());
		
		// top left 2D-border
		g2.setColor(Color.LIGHT_GRAY);
		// Light gray and white along the top and left, and gray and black along the bottom and
		// right, give the box its raised look.
		g2.drawLine(getX(), getY(), getX() + getWidth(), getY());
		g2.drawLine(getX(), getY(), getX(), getY() + getHeight() - 1);
		g2.setColor(Color.WHITE);
		g2.drawLine(getX() + 1, getY() + 1, getX() + getWidth() - 1, getY() + 1);
		g2.drawLine(getX() + 1, getY() + 1, getX() + 1, getY() + getHeight() - 1);
		
		// bottom right 2D-border
		g2.setColor(Color.GRAY);
		g2.drawLine(getX() + 1, getY() + getHeight() - 1, getX() + getWidth() - 1, getY() + getHeight() - 1);
		g2.drawLine(getX() + getWidth() - 1, getY() + 1, getX() + getWidth() - 1, getY() + getHeight() - 1);
		g2.setColor(Color.BLACK);
		g2.drawLine(getX(), getY() + getHeight(), getX() + getWidth(), getY() + getHeight());
		g2.drawLine(getX() + getWidth(), getY(), getX() + getWidth(), getY() + getHeight());

		// In guard mode with an alarm in work, the dome or video in-work image replaces the
		// element image. The image is inset one pixel inside the border.
		Image imageToDraw = getImage();
		if (alarmInWork && (SmartGUI.getInstance().getMode() == SmartGUI.MODE_GUARD)) {
			if (domeCamera) {
				imageToDraw = DOME_CAMERA_IN_WORK_IMAGE;
			} else {
				imageToDraw = VIDEO_CAMERA_IN_WORK_IMAGE;
			}
		}
		if (imageToDraw != null) {
			g2.drawImage(imageToDraw, getX() + 1, getY() + 1, getWidth() - 2, getHeight() - 2, this);
		}

		// draw bounds for every selected object
		if (selected) {
	        // Selection and hover both outline the inner rectangle. The red hover outline is drawn
	        // second, so it covers the blue selection outline.
	        g2.setColor(Color.BLUE);
	        g2.setStroke(getBoundsStroke());
	        g2.drawRect(getX() + 1, getY() + 1, getWidth() - 2, getHeight() - 2);
		}
		if (hovered) {
	        g2.setColor(Color.RED);
	        g2.setStroke(getBoundsStroke());
	        g2.drawRect(getX() + 1, getY() + 1, getWidth() - 2, getHeight() - 2);
	        // While hovered, a connected split gets an outline two pixels outside its bounds, and
	        // a connected PViewPanel is flagged as connected. Any paint while not hovered clears
	        // that flag.
	        if (connectedPViewSplit != null) {
	        	if (connectedPViewSplit instanceof PViewSplit) {
		        	Rectangle rect = ((PViewSplit) connectedPViewSplit).getBounds();
			        g2.drawRect(rect.x - 2, rect.y - 2, rect.width + 4, rect.height + 4);
	        	}
	        	if (connectedPViewSplit instanceof PViewPanel) {
	        		PViewPanel.getInstance().setConnected(true);
	        	}
	        }
		} else {
	        PViewPanel.getInstance().setConnected(false);
		}
		
		// if preset buttons are set visible
		// or the angle control points are visible
		// or if mouse is hovering over element and idle mode is active
		// -> draw the angle circle.
		if ((camPresetButtons.isVisible() && camPresetButtons.camControls.length != 0)||
				camAngleControlPoints.isVisible() || 
				(((isHovered()) && this.mode == CAMERA_MODE_IDLE))) {
	        // The circle is drawn when preset buttons with at least one control are visible, when
	        // the angle points are visible, or when the camera is hovered in idle mode.
	        g2.setColor(Color.RED);
			Rectangle circleBounds = camAngleControlPoints.circleBounds;
			// Subtracting half the width from the center lands on the bounds origin: x 10 with
			// width 134 gives center 77 and radius 67, so the left edge is 10. The arc from 0 to
			// 360 degrees draws the full outline.
			int angleCircleRadius = (int) circleBounds.getWidth() / 2;

			g2.drawArc(
					   (int) circleBounds.getCenterX() - angleCircleRadius, 
					   (int) circleBounds.getCenterY() - angleCircleRadius, 
					   circleBounds.width, circleBounds.height, 
					   0,
					   360);
			
		}
		
		g2.setColor(oldColor);
		g2.setComposite(oldAlpha);
		g2.setStroke(oldStroke);
	}
	
	
	/**
	 * Draws one ring in the most critical alarm's color, centered on the camera. shortRangeWaves
	 * selects which of the scene label's two radii is used.
	 */
	public void paintAlarmWave(Graphics g, boolean shortRangeWaves) {
		if (mostCriticalAlarm != null) {
			Graphics2D g2 = (Graphics2D) g;
			Color oldColor = g2.getColor();
			Stroke oldStroke = g2.getStroke();
	        
			int alarmPriority = mostCriticalAlarm.getPriority();
			// A negative priority keeps the current color; any other value indexes
			// alarmPriorityColors directly.
			if (alarmPriority >= 0) {
				g2.setColor(AlarmInfo.alarmPriorityColors[alarmPriority]);
			}
	
			g2.setStroke(alarmWaveStroke);
			int alarmRadius = (shortRangeWaves) ? SGScenePane.getInstance().getSceneLabel().getShortRangeAlarmWave() : SGScenePane.getInstance().getSceneLabel().getLongRangeAlarmWave();
			// Centering example: x 100, width 40 and radius 30 give left 90 and diameter 60, a
			// circle around the center at 120.
			int arcX = getX() + getWidth() / 2 - alarmRadius;
			int arcY = getY() + getHeight() / 2 - alarmRadius;
			int alarmDiameter = alarmRadius * 2;
			g2.drawOval(arcX, arcY, alarmDiameter, alarmDiameter);
	
			g2.setColor(oldColor);
			g2.setStroke(oldStroke);
		}
	}
	
	
	/**
	 * Load the Camera-Object from XML node.
	 * @param nGraphElement XML-Element with Camera.
	 */
	@Override
	public void load(Node nGraphElement) {
		// The base element is read first, then this camera's own child elements.
		super.load(nGraphElement);
		loadImage(false);
		
		NodeList childNodes = nGraphElement.getChildNodes();
		// Each recognized child sets its field only when it has a text child; unknown names are
		// ignored, and a missing element keeps the current value. Non-numeric text in an integer
		// field throws NumberFormatException and ends the load.
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node node = childNodes.item(i);
			if (node.getNodeName().equals("recorderId")) {
				if (node.getFirstChild() != null)
					recorderId = node.getFirstChild().getNodeValue();
			}
			else if (node.getNodeName().equals("cameraId")) {
				if (node.getFirstChild() != null)
					cameraId = Integer.parseInt(node.getFirstChild().getNodeValue());
			}
			else if (node.getNodeName().equals("remotePView")) {	
				if (node.getFirstChild() != null)
					remotePView = Boolean.parseBoolean(node.getFirstChild().getNodeValue());
			}
			if (node.getNodeName().equals("remotePViewIP")) {
				if (node.getFirstChild() != null)
					remotePViewIP = node.getFirstChild().getNodeValue();
			}
			else if (node.getNodeName().equals("pViewSplit")) {
				if (node.getFirstChild() != null)
					pViewSplit = node.getFirstChild().getNodeValue();
			}
			else if (node.getNodeName().equals("splitNumber")) {
				if (node.getFirstChild() != null)
					splitNumber = Integer.parseInt(node.getFirstChild().getNodeValue());
			}
			else if (node.getNodeName().equals("domeCamera")) {
				if (node.getFirstChild() != null)
					domeCamera = Boolean.parseBoolean(node.getFirstChild().getNodeValue());
			}
			else if (node.getNodeName().equals("numberOfPresets")) {
				if (node.getFirstChild() != null)
					numberOfPresets = Integer.parseInt(node.getFirstChild().getNodeValue());
			}
			else if (node.getNodeName().equals("liveFunction")) {
				if (node.getFirstChild() != null)
					liveFunction = Boolean.parseBoolean(node.getFirstChild().getNodeValue());
			}
			else if (node.getNodeName().equals("livePreset")) {
				if (node.getFirstChild() != null)
					livePreset = Boolean.parseBoolean(node.getFirstChild().getNodeValue());
			}
			else if (node.getNodeName().equals("liveZoom")) {
				if (node.getFirstChild() != null)
					liveZoom = Boolean.parseBoolean(node.getFirstChild().getNodeValue());
			}
			else if (node.getNodeName().equals("liveSteering")) {
				if (node.getFirstChild() != null)
					liveSteering = Boolean.parseBoolean(node.getFirstChild().getNodeValue());
			}
			else if (node.getNodeName().equals("trackSwitchTrack")) {
				if (node.getFirstChild() != null)
					trackSwitchTrack = Boolean.parseBoolean(node.getFirstChild().getNodeValue());
			}
			else if (node.getNodeName().equals("trackIndex")) {
				if (node.getFirstChild() != null)
					trackIndex = Boolean.parseBoolean(node.getFirstChild().getNodeValue());
			}
			else if (node.getNodeName().equals("trackPlaybackControls")) {
				if (node.getFirstChild() != null)
					trackPlaybackControls = Boolean.parseBoolean(node.getFirstChild().getNodeValue());
			}
			else if (node.getNodeName().equals("startAngle")) {	
				if (node.getFirstChild() != null)
					startAngle = Integer.valueOf(node.getFirstChild().getNodeValue());
			}
			else if (node.getNodeName().equals("endAngle")) {	
				if (node.getFirstChild() != null)
					endAngle = Integer.valueOf(node.getFirstChild().getNodeValue());
			}
			else if (node.getNodeName().equals("cameraPresetButtons")) {	
				// Preset buttons read their own subtree and are resized to this camera's bounds
				// right away.
				camPresetButtons.load(node);
				camPresetButtons.adjustSize(this.getBounds());
			}
			else if (node.getNodeName().equals("defaultAction")) {
				if (node.getFirstChild() != null)
					defaultAction = Integer.parseInt(node.getFirstChild().getNodeValue());
			} else if (node.getNodeName().equals("trackName")) {
				if (node.getFirstChild() != null)
					trackName= node.getFirstChild().getNodeValue();
			} else if (node.getNodeName().equals("trackType")) {
				if (node.getFirstChild() != null)
					trackType = Integer.valueOf(node.getFirstChild().getNodeValue());
			}
		}

		// After loading, the camera returns to idle, its controls are reconfigured and it is
		// deactivated.
		setMode(Camera.CAMERA_MODE_IDLE);
		configureCameraControls();
		setActive(false);
	}
	

	/**
	 * Save the Camera-Object to XML element.
	 * @param document XML-Document for root elements.
	 * @param eGraphElements parent XML-Element of the graph elements.
	 * @return XML-Element with Camera. 
	 */
	@Override
	public Element save(Document document, Element eGraphElements) {
		// Each field is appended as a child element holding its string value. load matches
		// children by name, so their order does not matter to it.
		Element eGraphElement = super.save(document, eGraphElements);

		Element elRecorder = document.createElement("recorderId");
		eGraphElement.appendChild(elRecorder);
		elRecorder.appendChild(document.createTextNode(recorderId));

		Element elCamera = document.createElement("cameraId");
		eGraphElement.appendChild(elCamera);
		elCamera.appendChild(document.createTextNode(String.valueOf(cameraId)));

		Element elRemotePview = document.createElement("remotePView");
		eGraphElement.appendChild(elRemotePview);
		elRemotePview.appendChild(document.createTextNode(String.valueOf(remotePView)));
		
		Element elRemotePViewIP = document.createElement("remotePViewIP");
		eGraphElement.appendChild(elRemotePViewIP);
		elRemotePViewIP.appendChild(document.createTextNode(remotePViewIP));
		
		Element elPViewSplit = document.createElement("pViewSplit");
		eGraphElement.appendChild(elPViewSplit);
		elPViewSplit.appendChild(document.createTextNode(pViewSplit));

		Element elSplitNumber = document.createElement("splitNumber");
		eGraphElement.appendChild(elSplitNumber);
		elSplitNumber.appendChild(document.createTextNode(String.valueOf(splitNumber)));
		
		Element elDomeCamera = document.createElement("domeCamera");
		eGraphElement.appendChild(elDomeCamera);
		elDomeCamera.appendChild(document.createTextNode(String.valueOf(domeCamera)));

		Element elNumPresets = document.createElement("numberOfPresets");
		eGraphElement.appendChild(elNumPresets);
		elNumPresets.appendChild(document.createTextNode(String.valueOf(numberOfPresets)));

		Element elLiveFunction = document.createElement("liveFunction");
		eGraphElement.appendChild(elLiveFunction);
		elLiveFunction.appendChild(document.createTextNode(String.valueOf(liveFunction)));

		Element elLivePreset = document.createElement("livePreset");
		eGraphElement.appendChild(elLivePreset);
		elLivePreset.appendChild(document.createTextNode(String.valueOf(livePreset)));

		Element elLiveZoom = document.createElement("liveZoom");
		eGraphElement.appendChild(elLiveZoom);
		elLiveZoom.appendChild(document.createTextNode(String.valueOf(liveZoom)));

		Element elLiveSteering = document.createElement("liveSteering");
		eGraphElement.appendChild(elLiveSteering);
		elLiveSteering.appendChild(document.createTextNode(String.valueOf(liveSteering)));
		
		Element elTrackSwitchTrack = document.createElement("trackSwitchTrack");
		eGraphElement.appendChild(elTrackSwitchTrack);
		elTrackSwitchTrack.appendChild(document.createTextNode(String.valueOf(trackSwitchTrack)));
		
		Element elTrackIndex = document.createElement("trackIndex");
		eGraphElement.appendChild(elTrackIndex);
		elTrackIndex.appendChild(document.createTextNode(String.valueOf(trackIndex)));

		Element elTrackPlayBackControls = document.createElement("trackPlaybackControls");
		eGraphElement.appendChild(elTrackPlayBackControls);
		elTrackPlayBackControls.appendChild(document.createTextNode(String.valueOf(trackPlaybackControls)));

		Element elStartAngle = document.createElement("startAngle");
		eGraphElement.appendChild(elStartAngle);
		elStartAngle.appendChild(document.createTextNode(String.valueOf(startAngle)));
		
		Element elEndAngle = document.createElement("endAngle");
		eGraphElement.appendChild(elEndAngle);
		elEndAngle.appendChild(document.createTextNode(String.valueOf(endAngle)));
		
		// The preset buttons build and return their own element, which is appended between the
		// angle and default-action entries.
		eGraphElement.appendChild(camPresetButtons.save(document, eGraphElements));
		
		Element elDefaultAction = document.createElement("defaultAction");
		eGraphElement.appendChild(elDefaultAction);
		elDefaultAction.appendChild(document.createTextNode(String.valueOf(defaultAction)));
		
		Element elTrackName = document.createElement("trackName");
		eGraphElement.appendChild(elTrackName);
		elTrackName.appendChild(document.createTextNode(String.valueOf(trackName)));
		
		Element elTrackType = document.createElement("trackType");
		eGraphElement.appendChild(elTrackType);
		elTrackType.appendChild(document.createTextNode(String.valueOf(trackType)));

		return eGraphElement;
	}

	/**
	 * Get the connected PViewSplit.
	 * @return the connectedPViewSplit
	 */
	public HwndAdapter getConnectedPViewSplit() {
		return connectedPViewSplit;
	}


	/**
	 * Set the connected PViewSplit.
	 * @param connectedPView the connectedPViewSplit to set
	 */
	public void setConnectedPViewSplit(HwndAdapter connectedPView) {
		// A null adapter disconnects the camera but keeps the last stored split name.
		this.connectedPViewSplit = connectedPView;
		if (connectedPView != null) {
			setPViewSplit(connectedPView.getHwndName());
		}
	}

	/**
	 * Set the bounds of the Camera. We change the location and the
	 * size of the camera buttons.
	 * @param x integer with new X-value. 
	 * @param y integer with new Y-value. 
	 * @param width integer with new width.
	 * @param height integer with new height.
	 */
	@Override
	public void setBounds(int x, int y, int width, int height) {
		// Every control group is resized to the new bounds after the base class stores them.
		super.setBounds(x, y, width, height);
		camLiveButtons.adjustSize(this.getBounds());
		camTrackButtons.adjustSize(this.getBounds());
		camPresetButtons.adjustSize(this.getBounds());
		camAngleControlPoints.adjustSize(this.getBounds());
	}

	/**
	 * @return the remotePViewIP
	 */
	public String getRemotePViewIP() {
		return remotePViewIP;
	}


	/**
	 * @param remotePViewIP the remotePViewIP to set
	 */
	public void setRemotePViewIP(String remotePViewIP) {
		this.remotePViewIP = remotePViewIP;
	}


	/**
	 * @return the cameraMode
	 */
	public int getMode() {
		return mode;
	}


	/**
	 * @param mode							- camera Mode.
	 */
	public void setMode(int mode) {
		// While changeMode is false the call is ignored entirely, including the stored mode value.
		if (changeMode) {
			this.mode = mode;
			
			// Angle controls default to visible, so live mode and unknown mode values show them,
			// while idle and track hide them.
			boolean liveVisible = false;
			boolean trackVisible = false;
			boolean camAngleVisible = true;
			
			switch (mode) {
			case CAMERA_MODE_IDLE: {
				setActivePresetButton(null);
				camAngleVisible = false;
				SmartGUIUtils.debugMessage("CAMERA_MODE_IDLE");
				// The connection is closed and the split released only if a connection was opened
				// and a split is assigned; connected is cleared either way.
				if (connected && splitNumber != -1) {
					SmartGUIUtils.debugMessage("[CAMERA]: Close Connection for Idle");
					JNIGenericSDKConnector.getInstance().closeConnection(splitNumber);
					releaseFromPView();
				}
				connected = false;
				} break;
			case CAMERA_MODE_LIVE: {
				// Other cameras on this split are idled first, then the SDK opens live video. The
				// split handle is passed only after a successful connect, and the live buttons
				// show even if it failed.
				setCamerasToIdle();
				connected = JNIGenericSDKConnector.getInstance().setLive(recorderId, cameraId, false, splitNumber);
				if (connected) {
					setSplitContext();
				}
				liveVisible = true;
				} break;
			case CAMERA_MODE_TRACK: {
				// Entering track from a connected state closes the live connection. From an
				// unconnected state, the other cameras are idled and the split handle is set
				// instead.
				if (connected) {
					if (splitNumber != -1) {
						SmartGUIUtils.debugMessage("[CAMERA]: Close Connection for Track");
						JNIGenericSDKConnector.getInstance().closeConnection(splitNumber);
					}
					connected = false;
				} else {
					prepareCameraForUse();
				}
				trackVisible = true;
				camAngleVisible = false;
				} break;
	
			default:
				break;
			}
	
			camLiveButtons.setVisible(liveVisible);
			camTrackButtons.setVisible(trackVisible);
			camPresetButtons.setVisible(camAngleVisible);
			camAngleControlPoints.setVisible(camAngleVisible);
		}
	}


	/**
	 * Idles competing cameras, then binds this camera's split to its view window.
	 */
	public void prepareCameraForUse() {
		setCamerasToIdle();
		setSplitContext();
	}


	public void setCamerasToIdle() {
		// changeMode is held false during the idle calls so they cannot change this camera's own
		// mode, and it is restored afterwards.
		changeMode = false;
		// The project-wide call is keyed by split number. In split context the scene is also idled
		// by split name.
		getParentScene().getParentProject().setCamerasIdle(splitNumber);
		if (getUsageContext() == Camera.CAMERA_USAGE_CONTEXT_PVIEWSPLITS) {
			getParentScene().setCamerasIdle(pViewSplit);
		}
		changeMode = true;
	}


	public void setSplitContext() {
		// Only in split context is the split window handle passed to the SDK, and
		// connectedPViewSplit must be set by then.
		if (getUsageContext() == Camera.CAMERA_USAGE_CONTEXT_PVIEWSPLITS) {
			JNIGenericSDKConnector.getInstance().setSplitHandle(splitNumber, connectedPViewSplit.getHwnd());
		}
	}


	public void releaseFromPView() {
		// Releases the split handle and repaints the split; a plain PView needs neither.
		if (getUsageContext() == Camera.CAMERA_USAGE_CONTEXT_PVIEWSPLITS) {
			JNIGenericSDKConnector.getInstance().releaseSplitHandle(splitNumber);
			connectedPViewSplit.repaint();
		}
	}
	

	/**
	 * Initialize the Camera. Here we attach and size all ControlButtons. 
	 */
	public void initialize() {
		// Parent links are set before each group is sized. Then the controls are configured, the
		// camera is idled and its stored angles are pushed to the angle points.
		setType(GraphElement.ELEMENT_TYPE_CAMERA);
		
		camLiveButtons.setParentCamera(this);
		camLiveButtons.adjustSize(this.getBounds());
		
		camTrackButtons.setParentCamera(this);
		camTrackButtons.adjustSize(this.getBounds());
		
		camPresetButtons.setParentCamera(this);
		camPresetButtons.adjustSize(this.getBounds());
		
		camAngleControlPoints.setParentCamera(this);
		camAngleControlPoints.adjustSize(this.getBounds());
		
		configureCameraControls();
		setMode(CAMERA_MODE_IDLE);
		setViewAngles();
	}

	
	/**
	 * Configure the ControlButtons of the Camera.
	 */
	public void configureCameraControls() {
		// Preset buttons are sized before configure, and every group is sized again afterwards so
		// the new layout matches the current bounds.
		camPresetButtons.adjustSize(getBounds());
		
		camLiveButtons.configure();
		camTrackButtons.configure();
		camPresetButtons.configure();
		camAngleControlPoints.configure();
		
		camLiveButtons.adjustSize(this.getBounds());
		camTrackButtons.adjustSize(this.getBounds());
		camPresetButtons.adjustSize(this.getBounds());
		camAngleControlPoints.adjustSize(this.getBounds());
	}

	
	/**
	 * Return the CamControl GraphElement from Position.
	 * @param x Position X-parameter.
	 * @param y Position Y-parameter.
	 * @return Found GraphElement.
	 */
	public GraphElement getCamControlAt(int x, int y) {

		// look up the control at the position in each control group
		GraphElement retVal = null;
		// The groups are probed in a fixed order and the first hit wins, so live buttons shadow
		// track, preset and angle controls where they overlap. null means no control is at the
		// point.
		retVal = camLiveButtons.getGraphElementAt(x, y);
		if (retVal == null) {
			retVal = camTrackButtons.getGraphElementAt(x, y);
		}
		if (retVal == null) {
			retVal = camPresetButtons.getGraphElementAt(x, y);
		}
		if (retVal == null) {
			retVal = camAngleControlPoints.getGraphElementAt(x, y);
		}
		return retVal;
	}

	
	/**
	 * Execute a control action according to the current camera mode.
	 * @param actionType the action to execute.
	 */
	public void executeCameraControlAction(int actionType) {
		// Commands are dropped entirely when the camera has no usage context.
		if (getUsageContext() != CAMERA_USAGE_CONTEXT_INVALID) {
			if (mode == CAMERA_MODE_LIVE) {
				// Stored before the switch so that stopExecutingAction can release the same
				// direction or zoom on mouse up.
				mouseDownAction = actionType;
				switch (actionType) {
				case CameraLiveButtons.BUTTON_UP: {
						JNIGenericSDKConnector.getInstance().setCameraUp(true, splitNumber);
					} break;
				case CameraLiveButtons.BUTTON_LEFT: {
						JNIGenericSDKConnector.getInstance().setCameraLeft(true, splitNumber);
					} break;
				case CameraLiveButtons.BUTTON_DOWN: {
						JNIGenericSDKConnector.getInstance().setCameraDown(true, splitNumber);
					} break;
				case CameraLiveButtons.BUTTON_RIGHT: {
						JNIGenericSDKConnector.getInstance().setCameraRight(true, splitNumber);
					} break;
				// FCT and PRE open popups at the camera's position instead of sending a command.
				case CameraLiveButtons.BUTTON_FCT: {
						SmartGUI.getInstance().getPopupMenuCameraFCT().setCamera(this);
						SmartGUI.getInstance().getPopupMenuCameraFCT().show(SGScenePane.getInstance().getSceneLabel(), getX(), getY());
					} break;
				case CameraLiveButtons.BUTTON_PRE: {
						SmartGUI.getInstance().getPopupMenuCameraPresets().setCamera(this);
						SmartGUI.getInstance().getPopupMenuCameraPresets().show(SGScenePane.getInstance().getSceneLabel(), getX(), getY());
					} break;
				case CameraLiveButtons.BUTTON_ZOOM_IN: {
						JNIGenericSDKConnector.getInstance().setCameraZoomIn(true, splitNumber);
					} break;
				case CameraLiveButtons.BUTTON_ZOOM_OUT: {
						JNIGenericSDKConnector.getInstance().setCameraZoomOut(true, splitNumber);
					} break;
	
				default:{
					}
				break;
				}
				
				SmartGUIUtils.debugMessage("[CAMERA EXECUTE CONTROL ACTION]: CAMERA_MODE_LIVE");
			} else if (mode == CAMERA_MODE_TRACK) {
				// Track buttons map to TRACK_ codes with a zero second argument, while IND and TRC
				// open a popup or a dialog. Track mode does not record mouseDownAction.
				switch (actionType) {
				case CameraTrackButtons.BUTTON_ONE_BACKWARD: {
						JNIGenericSDKConnector.getInstance().setTrackCommand(Camera.TRACK_ONE_BACKWARD, 0 , splitNumber);
					} break;
				case CameraTrackButtons.BUTTON_REVERSE: {
						JNIGenericSDKConnector.getInstance().setTrackCommand(Camera.TRACK_REVERSE, 0 , splitNumber);
					} break;
				case CameraTrackButtons.BUTTON_ONE_FORWARD: {
						JNIGenericSDKConnector.getInstance().setTrackCommand(Camera.TRACK_ONE_FORWARD, 0 , splitNumber);
					} break;
				case CameraTrackButtons.BUTTON_FORWARD: {
						JNIGenericSDKConnector.getInstance().setTrackCommand(Camera.TRACK_FORWARD, 0 , splitNumber);
					} break;
				case CameraTrackButtons.BUTTON_IND: {
						onButtonIND();
					} break;
				case CameraTrackButtons.BUTTON_TRC: {
						onButtonTRC();
					} break;
				case CameraTrackButtons.BUTTON_FFORWARD: {
						JNIGenericSDKConnector.getInstance().setTrackCommand(Camera.TRACK_FAST_FORWARD, 0 , splitNumber);
					} break;
				case CameraTrackButtons.BUTTON_FREVERSE: {
						JNIGenericSDKConnector.getInstance().setTrackCommand(Camera.TRACK_FAST_REVERSE, 0 , splitNumber);
					} break;
				case CameraTrackButtons.BUTTON_TRACK_START: {
						JNIGenericSDKConnector.getInstance().setTrackCommand(Camera.TRACK_START, 0 , splitNumber);
					} break;
				case CameraTrackButtons.BUTTON_TRACK_END: {
						JNIGenericSDKConnector.getInstance().setTrackCommand(Camera.TRACK_END, 0 , splitNumber);
					} break;
				case CameraTrackButtons.BUTTON_STOP: {
						JNIGenericSDKConnector.getInstance().setTrackCommand(Camera.TRACK_STOP, 0 , splitNumber);
					} break;
	
				default:{
					}
				break;
				}
			}
		}
	}


	/**
	 * Execute a camera function on this Camera.
	 *  
	 * @param fctNumber number of function.
	 */
	public void executeCameraControlFCTAction(int fctNumber) {
		SmartGUIUtils.debugMessage("[EXECUTE SET FCT]: " + fctNumber);
		if (getUsageContext() != CAMERA_USAGE_CONTEXT_INVALID) {
			// Sent in any mode; only the usage context is checked.
			JNIGenericSDKConnector.getInstance().setCameraFunction(fctNumber, splitNumber);
		}
	}

	
	/**
	 * Execute a CameraPresetAction for this Camera.
	 * @param presetNumber number of preset which we need to set.
	 */
	public void executeCameraPresetAction(int presetNumber) {
		SmartGUIUtils.debugMessage("[EXECUTE SET CAMERA PRESET]: " + presetNumber);
		if (getUsageContext() != CAMERA_USAGE_CONTEXT_INVALID) {
			JNIGenericSDKConnector.getInstance().setCameraPreset(presetNumber, splitNumber);
			// Activating the matching preset button moves the angle control points to that
			// preset's stored angles.
			setActivePresetButton(camPresetButtons.getPresetButton(presetNumber));		
		}
	}

	
	/**
	 * Button TRC is pressed.
	 */
	private void onButtonTRC() {
		if (getUsageContext() != CAMERA_USAGE_CONTEXT_INVALID) {
			// The dialog lists tracks for this recorder, and nothing is changed unless it closes
			// with MR_OK.
			TrackSelectionDialog dlg = new TrackSelectionDialog(SmartGUI.getInstance(), true, recorderId);
			dlg.setVisible(true);
			int modalResult = dlg.getModal();
			if (modalResult == Modals.MR_OK) {
				int trackType = dlg.getTrackType();
				// Shoot and mirror need only the split. Any type above mirror plays the selected
				// entry as a regular track, starting from position 0. Any other type leaves the
				// connection unchanged.
				if (trackType == TrackSelectionDialog.TRACK_SHOOT) // shoot-track
				{
					connected = JNIGenericSDKConnector.getInstance().setShoot(splitNumber);
					SmartGUIUtils.debugMessage("[EXECUTE SET SHOOT TRACK]");
				}
				else if (trackType == TrackSelectionDialog.TRACK_MIRROR) // mirror-track
				{
					connected = JNIGenericSDKConnector.getInstance().setMirror(splitNumber);
					SmartGUIUtils.debugMessage("[EXECUTE SET MIRROR TRACK]");
				}
				else if (trackType > TrackSelectionDialog.TRACK_MIRROR)
				{
					// The selected entry is cast to JNITrack, so regular track types require the
					// dialog's selection to be a track entry.
					JNITrack track = (JNITrack) dlg.getSelectedValue();
					connected = JNIGenericSDKConnector.getInstance().setTrack(recorderId, track.getName(), cameraId, 0L, false, splitNumber);
					SmartGUIUtils.debugMessage("[EXECUTE SET REGULAR TRACK]");
				}
			}
		}
		SmartGUIUtils.debugMessage("[CAMERA EXECUTE CONTROL ACTION]: CAMERA_MODE_TRACK");
	}
	
	
	/**
	 * IND-button gets pressed - show popup for camera.
	 */
	private void onButtonIND() {
		if (getUsageContext() != CAMERA_USAGE_CONTEXT_INVALID) {
	        SmartGUI.getInstance().getPopupMenuIND().setCamera(this);
	        // The IND popup is shown on the scene pane itself, whereas the FCT and PRE popups use
	        // the scene label.
	        SmartGUI.getInstance().getPopupMenuIND().show(SGScenePane.getInstance(), getX(), getY());
		}
	}
	
	/**
	 * One Index forward.
	 */
	public void oneIndexForward() {
		SmartGUIUtils.debugMessage("[EXECUTE ONE INDEX FORWARD]");
		if (getUsageContext() != CAMERA_USAGE_CONTEXT_INVALID) {
			JNIGenericSDKConnector.getInstance().setTrackCommand(Camera.TRACK_ONE_INDEX_FORWARDS, 0 , splitNumber);
		}
	}
	
	/**
	 *  One Index backward.
	 */
	public void oneIndexBackward() {
		SmartGUIUtils.debugMessage("[EXECUTE ONE INDEX BACKWARD]");
		if (getUsageContext() != CAMERA_USAGE_CONTEXT_INVALID) {
			JNIGenericSDKConnector.getInstance().setTrackCommand(Camera.TRACK_ONE_INDEX_BACKWARDS, 0 , splitNumber);
		}
	}

	/**
	 * Stop the camera movement started by the last live control action.
	 */
	public void stopExecutingAction() {
		if (getUsageContext() != CAMERA_USAGE_CONTEXT_INVALID) {
			// Sends the stop matching the last live action. FCT, PRE and the initial -1 fall to
			// the default branch, and mouseDownAction is left unchanged.
			switch (mouseDownAction) {
			case CameraLiveButtons.BUTTON_UP: {
					JNIGenericSDKConnector.getInstance().setCameraUp(false, splitNumber);
				} break;
			case CameraLiveButtons.BUTTON_LEFT: {
					JNIGenericSDKConnector.getInstance().setCameraLeft(false, splitNumber);
				} break;
			case CameraLiveButtons.BUTTON_DOWN: {
					JNIGenericSDKConnector.getInstance().setCameraDown(false, splitNumber);
				} break;
			case CameraLiveButtons.BUTTON_RIGHT: {
					JNIGenericSDKConnector.getInstance().setCameraRight(false, splitNumber);
				} break;
			case CameraLiveButtons.BUTTON_ZOOM_IN: {
					JNIGenericSDKConnector.getInstance().setCameraZoomIn(false, splitNumber);
				} break;
			case CameraLiveButtons.BUTTON_ZOOM_OUT: {
					JNIGenericSDKConnector.getInstance().setCameraZoomOut(false, splitNumber);
				} break;
	
			default:{
					SmartGUIUtils.debugMessage("NO ACTION STOPPED");
				}
			break;
			}
		}
	}
	

	/**
	 * Get the context in which the camera is used. If it isn't assigned to a
	 * recorder and camera it has no context.
	 * @return the context in which the camera is used.
	 */
	public final int getUsageContext() {
		int retVal = CAMERA_USAGE_CONTEXT_INVALID;
		// Valid when a recorder and split are assigned, or when no split is set but a view name
		// and camera are. Example: recorder R1, split 2 and a view named anything other than the
		// lblPView label give PVIEWSPLITS; the same values with the lblPView label give PVIEW.
		if (((!recorderId.equals(" ") && (splitNumber >= 0)) ||
		    (((splitNumber == -1) && !pViewSplit.equals(" ") && (cameraId >= 0))))) {
			retVal = CAMERA_USAGE_CONTEXT_PVIEW;
			if (!pViewSplit.equals(ResourceLoader.getInstance().loadString("lblPView"))) {
				retVal = CAMERA_USAGE_CONTEXT_PVIEWSPLITS;
			}
		}
		return retVal;
	}


	/**
	 * The angles changed. Store them in the active preset button, or in the
	 * camera if no preset is active.
	 */
	@Override
	public void anglesChanged() {
		// The control points update their own angles first. The new values then go to the active
		// preset button, or to the camera when no preset is active.
		camAngleControlPoints.anglesChanged();
		if (activePresetButton != null) {
			activePresetButton.setStartAngle(camAngleControlPoints.getStartAngle());
			activePresetButton.setEndAngle(camAngleControlPoints.getEndAngle());
		} else {
			startAngle = camAngleControlPoints.getStartAngle();
			endAngle = camAngleControlPoints.getEndAngle();
		}
	}


	/**
	 * End Angle changed. Pass it on to the angle control points.
	 * @param endAngle value for End Angle to set.
	 */
	@Override
	public void endAngleChanged(int endAngle) {
		camAngleControlPoints.endAngleChanged(endAngle);
	}


	/**
	 * Start Angle changed. Pass it on to the angle control points.
	 * @param startAngle value for Start Angle to set.
	 */
	@Override
	public void startAngleChanged(int startAngle) {
		camAngleControlPoints.startAngleChanged(startAngle);
	}

	
	/**
	 * @return the active preset button
	 */
	public AngleControlButton getActivePresetButton() {
		return activePresetButton;
	}


	/**
	 * @param activePresetButton the active preset button to set
	 */
	public void setActivePresetButton(AngleControlButton activePresetButton) {
		// The previous button is deactivated first, so this method leaves at most one button
		// active.
		if (this.activePresetButton != null) {
			this.activePresetButton.setActive(false);
		}
		
		this.activePresetButton = activePresetButton;

		if (activePresetButton != null) {
			this.activePresetButton.setActive(true);
		}

		// A chosen preset moves the angle points to its angles; clearing the preset restores the
		// camera's own angles.
		if (activePresetButton != null) {
			int startAngle = activePresetButton.getStartAngle();

			int endAngle = activePresetButton.getEndAngle();
				
			startAngleChanged(startAngle);

			endAngleChanged(endAngle);
		} else {
			setViewAngles();
		}
	}


	/**
	 * Camera gets active.
	 * @param active active value
	 */
    public void setActive(boolean active) {
    	// Deactivation always clears the preset, so a dome camera then hides its angle points.
    	if (!active) {
    		setActivePresetButton(null);
    	}
    	
		// In track mode both preset and angle controls stay hidden. Otherwise they follow active,
		// except that a dome camera shows its angle points only while a preset is active.
		if (mode != CAMERA_MODE_TRACK) {
			camPresetButtons.setVisible(active);
			camAngleControlPoints.setVisible(active);
			if (isDomeCamera()) {
				if (activePresetButton == null) {
					camAngleControlPoints.setVisible(false);
				}
			}
		} else {
			camPresetButtons.setVisible(false);
			camAngleControlPoints.setVisible(false);
		}
    }

    /**
     * The camera was selected
     * @param selected
     */
    @Override
    public void setSelected(boolean selected) {
    	// Unlike setActive, selection ignores the mode, so selecting a camera in track mode still
    	// shows its preset and angle controls.
    	camPresetButtons.setVisible(selected);
		camAngleControlPoints.setVisible(selected);
		if (isDomeCamera()) {
			if (activePresetButton == null) {
				camAngleControlPoints.setVisible(false);
			}
		}
		super.setSelected(selected);
    }
	
	/**
	 * Pushes the camera's own angles to the control points; used by initialize and whenever no
	 * preset is active.
	 */
	public void setViewAngles() {
		startAngleChanged(startAngle);
		endAngleChanged(endAngle);
	}


	/**
	 * @return the mostCriticalAlarm
	 */
	public AlarmInfo getMostCriticalAlarm() {
		return mostCriticalAlarm;
	}


	/**
	 * @param mostCriticalAlarm the mostCriticalAlarm to set
	 */
	public void setMostCriticalAlarm(AlarmInfo mostCriticalAlarm) {
		this.mostCriticalAlarm = mostCriticalAlarm;
	}


	/**
	 * @return the alarmInWork
	 */
	public boolean isAlarmInWork() {
		return alarmInWork;
	}


	/**
	 * @param alarmInWork the alarmInWork to set
	 */
	public void setAlarmInWork(boolean alarmInWork) {
		this.alarmInWork = alarmInWork;
	}


	/**
	 * @param diameter the diameter to set
	 */
	public void setDiameter(int diameter) {
		this.diameter = diameter;
	}


	/**
	 * @return the diameter
	 */
	public int getDiameter() {
		// use pythagoras theorem for hypotenuse
		Rectangle rect = getBounds();
		// Three times the box diagonal plus ANGLE_CIRCLE_DIAMETER_ADD. For a 20 by 20 camera,
		// sqrt(7200) truncates to 84, and adding 50 gives 134.
		return (int) Math.sqrt(9 * rect.height * rect.height + 9 * rect.width * rect.width) + ANGLE_CIRCLE_DIAMETER_ADD;
	}


	/* (non-Javadoc)
	 * @see de.ralvaro.smartgui.beans.GraphElement#executeDefaultAction()
	 */
	@Override
	public void executeDefaultAction() {
		// Runs only in guard mode, and only for a camera with an assigned ID and a non-empty
		// recorder ID.
		if (SmartGUI.getInstance().getMode() == SmartGUI.MODE_GUARD) {
			if ((cameraId != -1) && !recorderId.equals("")) {
				// defaultAction 0 idles, 1 goes live and 2 enters track mode; other values do
				// nothing.
				switch (defaultAction) {
				case 0:
					setMode(CAMERA_MODE_IDLE);
					break;
				case 1:
					setMode(CAMERA_MODE_LIVE);
					break;
				case 2:
					setMode(CAMERA_MODE_TRACK);
					// With a stored track, the same shoot, mirror or regular branch as the TRC
					// dialog runs, using the stored trackType and trackName. Without a stored
					// track the camera simply stays in track mode.
					if (trackName != null) {
						if (trackType == TrackSelectionDialog.TRACK_SHOOT) // shoot-track
						{
							connected = JNIGenericSDKConnector.getInstance().setShoot(splitNumber);
							SmartGUIUtils.debugMessage("[EXECUTE SET SHOOT TRACK]");
						}
						else if (trackType == TrackSelectionDialog.TRACK_MIRROR) // mirror-track
						{
							connected = JNIGenericSDKConnector.getInstance().setMirror(splitNumber);
							SmartGUIUtils.debugMessage("[EXECUTE SET MIRROR TRACK]");
						}
						else if (trackType > TrackSelectionDialog.TRACK_MIRROR)
						{
							connected = JNIGenericSDKConnector.getInstance().setTrack(recorderId, trackName, cameraId, 0L, false, splitNumber);
							SmartGUIUtils.debugMessage("[EXECUTE SET REGULAR TRACK]");
						}
					}
			        break;
				default:
					break;
				}
			}
		}
	}


	/**
	 * @param trackName the name of the track to set
	 */
	public void setTrackToPlay(String trackName) {
		// Only stored here; executeDefaultAction plays it when defaultAction is 2.
		this.trackName = trackName;
	}
	
	
	/**
	 * @param selectedAction the index of the selected action to set.
	 */
	public void setDefaultAction(int selectedAction) {
		defaultAction = selectedAction;
	}


	/**
	 * @return the name of the track
	 */
	public String getTrackToPlay() {
		return trackName;
	}


	/**
	 * @return the defaultAction
	 */
	public int getDefaultAction() {
		return defaultAction;
	}


	/**
	 * @return the trackType
	 */
	public int getTrackType() {
		return trackType;
	}


	/**
	 * @param trackType the trackType to set
	 */
	public void setTrackType(int trackType) {
		// Compared with the dialog's TRACK_SHOOT and TRACK_MIRROR constants in
		// executeDefaultAction.
		this.trackType = trackType;
	}


	
}
