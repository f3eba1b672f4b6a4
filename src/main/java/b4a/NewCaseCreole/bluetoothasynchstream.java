/*
 * Wraps Bluetooth discovery, a serial connection and an AsyncStreams link for one callback module,
 * reporting progress in a status label. _initialize stores the callback, event name, label and
 * progress bar, and tries to enable the adapter. _startdiscovery sets the target name.
 * Admin_DeviceFound records the MAC of a matching device, and Admin_DiscoveryFinished either
 * connects to it or shows a dialog. Serial_Connected opens the streams, and incoming bytes are
 * split into lines and raised as <eventname>_NewText. Stream errors or termination raise
 * <eventname>_Terminé, and the send methods only work after a successful connection.
 */
package b4a.NewCaseCreole;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.Serial;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;

import java.lang.reflect.Method;
import java.util.HashMap;

public class bluetoothasynchstream extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so it is shared by every instance: the first instance fills it with loadHtSubs and
     * later ones reuse it.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * The BA is created once per instance; class_globals then resets every field to its default,
     * either by reflection in shell mode or through an event.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
			this.ba = new BA(_ba, this, htSubs, "b4a.NewCaseCreole.bluetoothasynchstream");
            if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", b4a.NewCaseCreole.bluetoothasynchstream.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }
    public Common __c = null;
    public Serial.BluetoothAdmin _bluetoothadmin = null;
    public AsyncStreams _astreams = null;
    public Serial _serial = null;
    public Phone _phone = null;
    public Object _callback = null;
    public String _eventname = "";
    public LabelWrapper _lblstatus = null;
    public ProgressBarWrapper _progressbar1 = null;
    public String _targetname = "";
    public String _devicename = "";
    public boolean _adapterenabled = false;
    public boolean _discovering = false;
    public boolean _serialready = false;
    public String _macaddress = "";
    public String _charsetname = "";
    public StringBuilderWrapper _buffer = null;
    public String _pendingtext = "";
    public b4a.NewCaseCreole.main _main = null;
    public b4a.NewCaseCreole.starter _starter = null;
    /**
     * The match is a substring test, so target "HC-05" also matches "HC-05-A"; each match
     * overwrites the stored name and MAC, so the last one reported wins. Discovery is cancelled
     * only on SDK 24 or lower; newer versions keep searching until DiscoveryFinished fires, hence
     * the "please wait" text.
     */
    public String  _admin_devicefound(String _devicename,String _macaddress) throws Exception{
Common.LogImpl("31376257",_devicename+":"+_macaddress,0);
if (_devicename.contains(_targetname)) { 
Common.LogImpl("31376259",_targetname+" trouvé",0);
this._devicename = _devicename;
this._macaddress = _macaddress;
if (_phone.getSdkVersion()<=24) { 
_bluetoothadmin.CancelDiscovery();
_lblstatus.setText(BA.ObjectToCharSequence(_targetname+" trouvé"));
 }else {
_lblstatus.setText(BA.ObjectToCharSequence(_targetname+" trouvé, veuillez patienter."));
}
;
 };
return "";
}
public void  _admin_discoveryfinished() throws Exception{
ResumableSub_Admin_DiscoveryFinished rsub = new ResumableSub_Admin_DiscoveryFinished(this);
rsub.resume(ba, null);
}
public static class ResumableSub_Admin_DiscoveryFinished extends BA.ResumableSub {
public ResumableSub_Admin_DiscoveryFinished(b4a.NewCaseCreole.bluetoothasynchstream parent) {
this.parent = parent;
}
b4a.NewCaseCreole.bluetoothasynchstream parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{
Common __c = parent.__c;

    // States run 0 → 1, then 3 (no device) or 5 (connect), and both reach 6 and then -1; state 3
    // suspends, and on resume state 7 reads the dialog result before going to 6.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
if (true) break;

case 1:
//if
this.state = 6;
// Nothing here clears _devicename before a new search, so a name recorded by an earlier discovery
// still counts as found.
if (parent._devicename.equals("")) { 
this.state = 3;
}else { 
this.state = 5;
}if (true) break;

case 3:
//C
this.state = 6;
// no device found: ask the user to power the module, then wait for the dialog
parent._lblstatus.setText(BA.ObjectToCharSequence("Module "+parent._targetname+" non détecté"));
__c.Msgbox2Async(BA.ObjectToCharSequence("Le Module Bluetooth HC-05 ne semble pas être alimenté, allumez la case créole, la mini-led rouge du module doit clignoter rapidement puis appuyer de nouveau sur le bouton «Connexion»."),BA.ObjectToCharSequence("Vérifiez l'alimentation de la Case Créole"),"OK","","",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(__c.Null))),ba,true);
// Returning after WaitFor leaves resume; the framework calls resume again with the dialog result
// in result[0], entering at state 7.
__c.WaitFor("msgbox_result", ba, this, null);
this.state = 7;
return;

case 5:
//C
this.state = 6;
parent._lblstatus.setText(BA.ObjectToCharSequence("Connexion à "+parent._targetname));
// Connect does not block; the outcome arrives later in Serial_Connected.
parent._serial.Connect(ba,parent._macaddress);
 if (true) break;

case 6:
//C
this.state = -1;
;
if (true) break;

case 7:
//C
this.state = 6;
_result = (Integer) result[0];
;
if (true) break;

            }
        }
    }
}
public String  _admin_statechanged(int _newstate,int _oldstate) throws Exception{
Common.LogImpl("31507329","Changement de statut: "+BA.NumberToString(_newstate),0);
_lblstatus.setText(BA.ObjectToCharSequence("Statut actuel: "+BA.NumberToString(_newstate)));
// Only STATE_ON sets the flag, and any other state, including one that is turning on, clears it.
_adapterenabled = _newstate==android.bluetooth.BluetoothAdapter.STATE_ON;
return "";
}
public String  _ast_newtext(String _text) throws Exception{
__c.CallSubDelayed2(ba,_callback,_eventname+"_NewText",_text);
__c.LogImpl("31769474",_text,0);
return "";
}
/**
 * CallSubDelayed runs the callback's _Terminé sub after this event returns, not inside it.
 */
public String  _astreams_error() throws Exception{
__c.LogImpl("32097153","erreur: "+BA.ObjectToString(__c.LastException(ba)),0);
_astreams.Close();
__c.CallSubDelayed(ba,_callback,_eventname+"_Terminé");
return "";
}
/**
 * Splits the buffered text on CR, LF or CR LF and raises one _NewText per line. Example: with an
 * empty buffer, "AB\r\nC" raises "AB", skips the LF and leaves "C". A later "D\n" scans from index
 * 1 of "CD\n", raises "CD" and empties the buffer.
 */
public String  _astreams_newdata(byte[] _data) throws Exception{
int _i = 0;
int _start = 0;
String _s = "";
// scanning resumes at the end of the previously buffered text
_i = _buffer.getLength();
_buffer.Append(__c.BytesToString(_data,(int) (0),_data.length,_charsetname));
_s = _buffer.ToString();
{
final int limit19 = (int) (_s.length()-1);
for (;_i <= limit19 ;_i = _i + 1 ) {
if (_i==0 && _s.charAt(_i)==__c.Chr((int) (10))) { 
// line feed left over from a CR LF pair split across two reads
_start = 1;
 }else if (_s.charAt(_i)==__c.Chr((int) (10))) { 
__c.CallSubDelayed2(ba,_callback,_eventname+"_NewText",_s.substring(_start,_i));
_start = (int) (_i+1);
 }else if (_s.charAt(_i)==__c.Chr((int) (13))) { 
__c.CallSubDelayed2(ba,_callback,_eventname+"_NewText",_s.substring(_start,_i));
if (_i<_s.length()-1 && _s.charAt((int) (_i+1))==__c.Chr((int) (10))) { 
_i = (int) (_i+1);
 };
_start = (int) (_i+1);
 }
;
 }
};
// Only the consumed prefix is removed, so an unterminated tail stays buffered for the next read.
if (_start>0) { 
_buffer.Remove((int) (0),_start);};
return "";
}
public String  _astreams_terminated() throws Exception{
__c.CallSubDelayed(ba,_callback,_eventname+"_Terminé");
return "";
}
public String  _class_globals() throws Exception{
_bluetoothadmin = new Serial.BluetoothAdmin();
_astreams = new AsyncStreams();
_serial = new Serial();
_phone = new Phone();
_callback = new Object();
_eventname = "";
_lblstatus = new LabelWrapper();
_progressbar1 = new ProgressBarWrapper();
_targetname = "";
_devicename = "";
_adapterenabled = false;
_discovering = false;
_serialready = false;
_devicename = "";
_macaddress = "";
// The same charset decodes incoming bytes and encodes outgoing strings.
_charsetname = "UTF-8";
_buffer = new StringBuilderWrapper();
_pendingtext = "";
return "";
}
public String  _closestreams() throws Exception{
_astreams.Close();
return "";
}
public String  _disconnect() throws Exception{
// The guards let this run before any connection was made.
if (_astreams.IsInitialized()) { 
_astreams.Close();
 };
if (_serial.IsInitialized()) { 
_serial.Disconnect();
 };
return "";
}
/**
 * Must run before the other subs. innerInitialize comes first because its class_globals reset
 * would otherwise overwrite the values assigned below. A successful Enable only starts the
 * request, so _adapterenabled stays false until Admin_StateChanged reports STATE_ON.
 */
public String  _initialize(BA _ba,Object _callback2,String _eventname3,LabelWrapper _status,ProgressBarWrapper _prg) throws Exception{
innerInitialize(_ba);
_callback = _callback2;
_eventname = _eventname3;
_lblstatus = _status;
_bluetoothadmin.Initialize(ba,"Admin");
_serial.Initialize("Serial");
_progressbar1 = _prg;
_buffer.Initialize();
if (_bluetoothadmin.IsEnabled()==__c.False) { 
if (_bluetoothadmin.Enable()==__c.False) { 
__c.ToastMessageShow(BA.ObjectToCharSequence("Module Bluetooth non disponible"),__c.True);
 }else {
__c.ToastMessageShow(BA.ObjectToCharSequence("Module Bluetooth disponible..."),__c.False);
 };
 }else {
_adapterenabled = __c.True;
 };
return "";
}
public String  _startdiscovery(String _targetname1) throws Exception{
_targetname = _targetname1;
// Results arrive through the Admin_DeviceFound and Admin_DiscoveryFinished events.
if (_bluetoothadmin.StartDiscovery()==__c.False) { 
_lblstatus.setText(BA.ObjectToCharSequence("Erreur du processus de recherche"));
 }else {
_lblstatus.setText(BA.ObjectToCharSequence("Recherche dispositif en cours"));
 };
return "";
}
/**
 * Writes are queued by AsyncStreams, which Serial_Connected must have initialized first.
 */
public String  _senddata(byte[] _tosend) throws Exception{
_astreams.Write(_tosend);
return "";
}
public String  _senddatastring(String _text) throws Exception{
_astreams.Write(_text.getBytes(_charsetname));
return "";
}
public String  _serial_connected(boolean _success) throws Exception{
String _statusmessage = "";
if (_success) { 
// An earlier stream is closed first, so reconnecting does not leave two streams reading the same
// socket.
if (_astreams.IsInitialized()) { 
_astreams.Close();
 };
_astreams.Initialize(ba,_serial.getInputStream(),_serial.getOutputStream(),"Astreams");
_progressbar1.setVisible(__c.False);
_statusmessage = "Module Bluetooth HC05 Connecté";
 }else {
__c.LogImpl("31572873",__c.LastException(ba).getMessage(),0);
_statusmessage = __c.LastException(ba).getMessage();
 };
_lblstatus.setText(BA.ObjectToCharSequence(_statusmessage));
// The callback's _Connected sub runs on success and on failure, with the flag telling which.
__c.CallSubDelayed2(ba,_callback,_eventname+"_Connected",_success);
return "";
}
public String  _sendbytes(byte[] _tosend) throws Exception{
_astreams.Write(_tosend);
return "";
}
public String  _sendstring(String _text) throws Exception{
_astreams.Write(_text.getBytes(_charsetname));
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
public void  _msgbox_result(int _result) throws Exception{
// the dialog result is taken up by the waiting discovery sub
}
}
