/*
 * Embeds the SVG editor applet by turning up to four positional parameters (file name, compress
 * flag, width, height) into the comma-separated parameter string that the Applet base class
 * renders. Omitted trailing parameters keep the defaults default, false, 640 and 480, and any
 * parameter after the fourth is ignored. A JarNotFoundException from the base class is rethrown
 * with a message naming SVGEditor.jar.
 */
package cx.ath.kgslab.wiki.plugin;

import cx.ath.kgslab.wiki.plugin.exception.JarNotFoundException;
import cx.ath.kgslab.wiki.plugin.exception.PluginException;

import java.text.MessageFormat;

public class WhiteBoard extends Applet {
	static final String JAR_FILE = "SVGEditor.jar";
	
	public WhiteBoard(){
		super();
	}
	
    public String toHTML() throws PluginException {
    	String[] params = super.getParams();
		MessageFormat format = null;
    	
		String width = "640";
		String height= "480";
		String name = "default";
		String compress = "false";

    	if ( super.text == null || super.text.length() <= 0 )
    		super.text = "ここにお絵かきアプレットが表示されるはずでした";
    	
    	if ( params != null ){
    		// The loop stops at four entries and each index sets one field, so params {"pic"}
    		// changes only name.
    		for( int i=0 ; i < params.length && i < 4 ; i++ ){
    			if ( i == 0 ) name = params[0];
    			if ( i == 1 ) compress = params[1];
    			if ( i == 2 ) width = params[2];
    			if ( i == 3 ) height = params[3];
    		}
    	}
    	
    	format = new MessageFormat(
    			"{0},cx.ath.kgslab.svgeditor.MainApplet,false,{1},{2},page:{3},name:{4},compress:{5},param1:overwrite=true,param2:submit=送信"
    	);
    	// The formatted string replaces the plugin parameters before super.toHTML runs. For
    	// example, params pic,true give
    	// SVGEditor.jar,cx.ath.kgslab.svgeditor.MainApplet,false,640,480,page:<page>,name:pic,compress:true,...
    	super.setParams(
    			format.format(
    					new Object[]{
    						JAR_FILE,		//jar file name
    						width,
    						height,
    						super.page,		//wiki page to upload
    						name,			//file name to save
    						compress		//compress flag
    					}
    			)
    	);
    	
    	try{
    		return super.toHTML();
    	}catch( JarNotFoundException e ) {
    		throw new JarNotFoundException( JAR_FILE + "がコンテキストのルートに存在しません。", e );
    	}
    }
    
	public String getPluginHelp() {
		return "***{0}:ホワイトボード(SVG図編集アプレット表示) \n" +
				" &amp;{0}([ファイル名(拡張子除く)][,[圧縮フラグ][,[幅][,[高さ]]]]);\n" +
				"Wikiに図編集機能を付加するプラグインです。\n" + 
				"図編集機能はJava Appletとして実装されており、\n" +
				"プラグインはアプレットをWikiに貼り付ける機能を持っています。\n" +
				":ファイル名|作成する図をWikiに添付する際のファイル名を指定します。:" +
				"|ファイル名を指定しなければ、\"default\"がファイル名に使用されます。\n" +
				":|拡張子は含まないでください。通常、保存するファイルの拡張子は\".svg\"になります。\n" +
				":圧縮フラグ|圧縮フラグにtrueを指定すると、SVGファイルをGZIP圧縮して保存します。\n" +
				":|保存するファイルの拡張子が\".svgz\"になります。\n" +
				":幅、高さ|図のサイズでなく、アプレットのサイズになります。\n" + 
				"-ホワイトボードプラグインは、インライン要素として扱われるべきです。\n" +
				"-ホワイトボードプラグインは、他の要素の子要素になることができます。\n" +
				"-ホワイトボードプラグインは、他の要素を子要素にすることはできません。";
	}
}
