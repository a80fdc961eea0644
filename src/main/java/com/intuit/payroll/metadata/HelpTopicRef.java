/*
 * Holds one help topic definition whose attributes come from XML, and turns them into a HelpLink
 * for the UI. filename and refText are marked required when the ref is built. getHelpLink resolves
 * the file path through the data model's help source base, picks an icon or text body for the
 * link, and applies fly-over text and FAQ tab order.
 */
package com.intuit.payroll.metadata;

import com.intuit.payroll.metahtml.HTMLText;
import com.intuit.payroll.metaui.HardcodedHtml;
import com.intuit.payroll.metaui.HelpLink;
import com.intuit.payroll.metaui.UIElement;

public class HelpTopicRef extends Entity {

	/**
	 * Its value is cast to BooleanValue in isFaqTopic, so it must hold a BooleanValue.
	 */
	public final Attribute isFaq = new Attribute(this, BooleanValue.TRUE, BooleanValue.TRUE,
												 "FAQ", "FAQ list item", "To be displayed in the list of FAQ");
	public final Attribute refId = new Attribute(this, new TextValue(), "REF_ID",
												 "Help Topic Reference ID", "Ref ID for this Help Topic");
	
	public final Attribute filename = new Attribute(this, new TextValue(), "FILENAME",
													"File name", "Name of file containing this topic");
	public final Attribute anchor = new Attribute(this, new TextValue(), "ANCHOR",
												 "Anchor", "Anchor in help file that's attached to this topic");
	public final Attribute topicID = new Attribute(this, new TextValue(), "TOPIC_ID",
												 "TopicID", "ID of this topic in the QB help system");
	public final Attribute refText = new Attribute(this, new TextValue(), "REF_TEXT",
												 "Help link text", "Text for HTML link that opens that help topic");
	/**
	 * Its value is the key handed to getHelpSourceBase, which supplies the prefix of the help file
	 * path.
	 */
	public final Attribute sourceBaseId = new Attribute(this, "CPSHELP", new TextValue(), "SRCBASE_ID",
												 "Source Base ID", "Identifies in which source base the help topic file is to be found");
	public final Attribute flyOverText = new Attribute(this, new TextValue(), "FLYOVER_TEXT",
													"Fly Over text", "Text that appears as fly over text when mouse cursor is over link");
	public HelpTopicRef(DataModel env) {
		super(env);
		filename.setRequired();
		refText.setRequired();
	}

	/**
	 * @see	Entity::printXMLChildren
	 */
	public void printXMLChildren(final XMLWriter out) {
		/* no children */
	}

	/**
	 * With a null filename the path stays null, and "NOLINK" gives an empty path. Otherwise the
	 * source base is prefixed by plain concatenation with no separator added, so base "help/" and
	 * file "pay.htm" give "help/pay.htm".
	 */
	public HelpLink getHelpLink() {
		String filePath = null;
		if( filename.getValue() != null ) {
		  String sFileName = filename.getValue().toString();
		  if (sFileName.equals("NOLINK")) {
			  filePath = "";
		  } else {
		  	String sHelpSource = getDataModel().getHelpSourceBase(sourceBaseId.getValue().toString());
			filePath = sHelpSource + sFileName;
		  }
		}

		// An empty refText is replaced by a placeholder string, so the link still has visible
		// text.
		String helpLinkStr = refText.isEmpty() ? "MISSING REFTEXT" :refText.getString();
		HelpLink helpLink=null;
		UIElement helpImage=null; 
		// Text starting with FIELDHELPICON is passed whole to the data model to get an image body;
		// any other text becomes hard-coded HTML. In both branches anchor and topicID are passed
		// only when valid, and null otherwise.
		if(helpLinkStr.startsWith("FIELDHELPICON")) {
			// For fieldHelpIcon, we retrieve the field help image from datamodel
			helpImage = getDataModel().getFieldHelpIcon(helpLinkStr);
			helpLink = new HelpLink(filePath,
								(anchor.isValid() ? anchor.getValue().toString() : null),
								(topicID.isValid() ? topicID.getValue().toString() : null),
								helpImage);
		}
		else {
			helpLink = new HelpLink(filePath,
								(anchor.isValid() ? anchor.getValue().toString() : null),
								(topicID.isValid() ? topicID.getValue().toString() : null),
								new HTMLText(new HardcodedHtml(helpLinkStr)));
		}
		
		if(flyOverText.isValid()) {
			helpLink.setFlyOverText(flyOverText.getValue().toString());
		}
		// Only FAQ topics get tab index 0.
		if( isFaqTopic() ) {
				helpLink.setTabIndex(0);
		}

		return helpLink;
	}

	/**
	 * Returns whatever setHighlighted returns on a freshly built link.
	 */
	public HelpLink getHilitedHelpLink() {
		return getHelpLink().setHighlighted(true);
	}

	public boolean isFaqTopic() {
		return ((BooleanValue)isFaq.getValue()).isTrue();
	}
}
