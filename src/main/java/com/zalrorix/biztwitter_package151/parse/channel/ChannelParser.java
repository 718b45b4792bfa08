/*
 * Builds the channel request and turns the channel reply into one ChannelList of main channels and
 * sections. parser() wraps the reply string in a kXML pull parser and runs myParser, which walks
 * the events once and keeps the last start tag's name to decide where each text value goes. Each
 * section becomes a SubChannel tagged with its enclosing sub_channel's id, name and a channel id,
 * and the list is returned once sub_channel_list closes. A position_list in the reply also
 * replaces the shared Constants.positionList, and an empty result sets the global error code "16".
 */
package com.zalrorix.biztwitter_package151.parse.channel;

import android.util.Log;

import com.zalrorix.biztwitter_package151.BizTwitter_package151;
import com.zalrorix.biztwitter_package151.constant.Constants;
import com.zalrorix.biztwitter_package151.entity.channel.ChannelList;
import com.zalrorix.biztwitter_package151.entity.channel.MainChannel;
import com.zalrorix.biztwitter_package151.entity.channel.SubChannel;
import com.zalrorix.biztwitter_package151.parse.BaseParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChannelParser implements BaseParser
{
	private static final String TAG = "ChannelParser";

	private static final String MODE = "mode";
	private static final String CHANNEL_LIST = "channel_list";
	private static final String SUB_CHANNEL_LIST = "sub_channel_list";
	private static final String CHANNEL = "channel";
	private static final String SUB_CHANNEL = "sub_channel";
	private static final String ID = "id";
	private static final String NAME = "name";
	private static final String CHANNEL_ID = "channel_id";
	private static final String POSITION_LIST = "position_list";
	private static final String POSITION = "position";
	private static final String LATITUDE = "latitude";
	private static final String LONGITUDE = "longitude";
	private static final String RecommendNum = "recommendNum";
	/**
	 * This field is static, so the last recommendNum text read persists across instances and
	 * parses. Each main channel gets whatever value it holds when that channel closes.
	 */
	private static String saveRecommendNum = "";
	private static final String SECTION_LIST = "section_list";
	private static final String SECTION = "section";

	private void sysout(Object obj)
	{
		// Logs at error level with the tag repeated in the message. It calls obj.toString(), so a
		// null argument throws.
		Log.e(TAG, TAG + "-" + obj.toString());
	}

	/**
	 * Builds a fixed sample reply with the layout myParser reads: a mode tag, a channel_list, and
	 * sub_channels whose channel_id follows their section_list.
	 */
	private String getTestXml()
	{
		StringBuffer xml = new StringBuffer();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<dns>");
		xml.append("<dns><mode>2.1</mode><position_list/><latitude></latitude><longitude></longitude><isPublicInfoAddress></isPublicInfoAddress><publicInfoAddress><![CDATA[准告]]></publicInfoAddress><company_id>091</company_id>");
		xml.append("<channel_list><channel><id>2</id><name><![CDATA[互动]]></name></channel><channel><id>1</id><name><![CDATA[新闻]]></name></channel><channel><id>3</id><name><![CDATA[评论]]></name></channel></channel_list>");
		xml.append("<sub_channel_list>");
		xml.append("<sub_channel><id>10</id><name><![CDATA[图集]]></name><section_list><section><id>10</id><name><![CDATA[图集]]></name></section></section_list><channel_id>1</channel_id></sub_channel>");
		xml.append("<sub_channel><id>4</id><name><![CDATA[优惠券]]></name><section_list><section><id>4</id><name><![CDATA[优惠券]]></name></section></section_list><channel_id>2</channel_id></sub_channel>");
		xml.append("<sub_channel><id>2</id><name><![CDATA[问答]]></name><section_list><section><id>2</id><name><![CDATA[问答]]></name></section></section_list><channel_id>2</channel_id></sub_channel>");
		xml.append("<sub_channel><id>11</id><name><![CDATA[团购]]></name><section_list><section><id>11</id><name><![CDATA[团购]]></name></section></section_list><channel_id>2</channel_id></sub_channel>");
		xml.append("<sub_channel><id>9</id><name><![CDATA[新闻]]></name><section_list><section><id>100000238</id><name><![CDATA[国际新闻]]></name></section><section><id>100000237</id><name><![CDATA[国内新闻]]></name></section><section><id>100000239</id><name><![CDATA[社会新闻]]></name></section><section><id>100000261</id><name><![CDATA[社会]]></name></section><section><id>100000251</id><name><![CDATA[军事新闻]]></name></section><section><id>100000260</id><name><![CDATA[娱乐]]></name></section><section><id>100000247</id><name><![CDATA[市场活动]]></name></section><section><id>100000246</id><name><![CDATA[产品动态]]></name></section><section><id>100000007</id><name><![CDATA[uiuy]]></name></section><section><id>100000006</id><name><![CDATA[风格]]></name></section></section_list><channel_id>1</channel_id></sub_channel>");
		xml.append("<sub_channel><id>3</id><name><![CDATA[特价区]]></name><section_list><section><id>3</id><name><![CDATA[特价区]]></name></section></section_list><channel_id>2</channel_id></sub_channel>");
		xml.append("<sub_channel><id>12</id><name><![CDATA[秒杀]]></name><section_list><section><id>12</id><name><![CDATA[秒杀]]></name></section></section_list><channel_id>2</channel_id></sub_channel>");
		xml.append("<sub_channel><id>13</id><name><![CDATA[最新评论]]></name><section_list><section><id>13</id><name><![CDATA[最新评论]]></name></section></section_list><channel_id>3</channel_id></sub_channel>");
		xml.append("</sub_channel_list>");
		xml.append("</dns>");
		return xml.toString();
	}

	/**
	 * Follows the same steps as BaseParserA.parser. On a pull-parser or I/O error the exception is
	 * printed and null is returned without touching the error code; an empty result sets it to
	 * "16".
	 */
	@Override
	public Vector parser(String message)
	{
		Vector vector = null;
		try
		{
			KXmlParser p = new KXmlParser();
			InputStream bais = new ByteArrayInputStream(message.getBytes());
			Reader isr = new InputStreamReader(bais);
			p.setInput(isr);
			vector = myParser(p);
			if (vector == null || vector.size() <= 0)
			{
				BizTwitter_package151.errorCode = "16";
			}
		} catch (XmlPullParserException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		return vector;
	}

	private Vector myParser(KXmlParser p) throws XmlPullParserException, IOException
	{
		ChannelList mChannelList = null;
		MainChannel mainChannel = null;
		SubChannel mSubChannel = null;
		// These are sub_channel-level values: channel_id comes from channel_id text, and parent_id
		// and parent_name come from id and name text read while no channel or section object is
		// open.
		String channel_id = "", parent_id = "", parent_name = "";
		String[] positions = null;
		Vector vecFinal = new Vector(3);
		Vector<String[]> positionVector = null;
		// firstSection is the index in getSubChannels() of the first section added for the current
		// sub_channel, so the backfill at its end touches only those entries.
		int i, firstSection = 0;
		String name = null;
		// Moves from the start of the document to the root start tag, so the loop's first event is
		// that tag.
		p.nextTag();
		for (int type = p.getEventType(); type != KXmlParser.END_DOCUMENT; type = p.next())
		{
			switch (type)
			{
			case KXmlParser.START_DOCUMENT:
				p.nextTag();
				break;
			case KXmlParser.START_TAG:
				name = p.getName();
				// The mode tag must come before any channel, sub_channel or section, because those
				// branches and the end-tag branches use mChannelList, which only this branch
				// creates.
				if (MODE.equals(name))
				{
					mChannelList = new ChannelList();
				} else if (CHANNEL.equals(name))
				{
					mainChannel = new MainChannel();
				} else if (SECTION.equals(name))
				{
					// Each section element, not each sub_channel, becomes a SubChannel. It stays
					// set after the section closes and is cleared at the sub_channel end tag.
					mSubChannel = new SubChannel();
				} else if (SUB_CHANNEL.equals(name))
				{
					// If three sections are already stored, firstSection is 3 and this
					// sub_channel's sections occupy index 3 upward.
					firstSection = mChannelList.getSubChannels().size();
					channel_id = "";
					parent_id = "";
					parent_name = "";
				} else if (POSITION.equals(name))
				{
					// Holds latitude then longitude. Latitude and longitude text outside a
					// position element is ignored because positions is null there.
					positions = new String[2];
				} else if (POSITION_LIST.equals(name))
				{
					positionVector = new Vector(3);
				}
				break;
			case KXmlParser.TEXT:
				// CHANNEL_ID is tested before ID, so channel_id text never reaches the id branch.
				// CDATA content also arrives here as TEXT through next().
				String tempText = p.getText();
				if (LATITUDE.equals(name))
				{
					if (positions != null)
					{
						positions[0] = tempText;
					}
				} else if (LONGITUDE.equals(name))
				{
					if (positions != null)
					{
						positions[1] = tempText;
					}
				} else if (CHANNEL_ID.equals(name))
				{
					channel_id = tempText;
				} else if (ID.equals(name))
				{
					// An open main channel takes the id first, then an open section. Otherwise the
					// id belongs to the enclosing sub_channel and becomes the parent id of its
					// sections.
					if (mainChannel != null)
					{
						mainChannel.setId(tempText);
					} else if (mSubChannel != null)
					{
						mSubChannel.setId(tempText);
					} else
					{
						parent_id = tempText;
					}
				} else if (NAME.equals(name))
				{
					if (mainChannel != null)
					{
						mainChannel.setName(tempText);
					} else if (mSubChannel != null)
					{
						mSubChannel.setName(tempText);
					} else
					{
						parent_name = tempText;
					}
				} else if (RecommendNum.equals(name))
				{
					saveRecommendNum = tempText;
				}
				break;
			case KXmlParser.END_TAG:
				String endName = p.getName();
				if (SUB_CHANNEL_LIST.equals(endName))
				{
					// The ChannelList is added only here. A reply without sub_channel_list
					// therefore yields an empty vector, which parser() reports with error code
					// "16".
					vecFinal.add(mChannelList);
				} else if (CHANNEL.equals(endName))
				{
					if (mainChannel != null)
					{
						mainChannel.setRecommendNum(saveRecommendNum);
						// Clearing mainChannel lets later id and name text go to sections or to
						// the sub_channel.
						mChannelList.getMainChannels().add(mainChannel);
						mainChannel = null;
					}
				} else if (SECTION.equals(endName))
				{
					if (mSubChannel != null)
					{
						// Parents 10 and 9 always file the section under channel "2", and parents
						// 13 and 2 under "3". Any other parent uses this sub_channel's channel_id,
						// which may also follow the section_list.
						if ("10".equals(parent_id) || "9".equals(parent_id))
						{
							mSubChannel.setChannelId("2");
						}
						else if ("13".equals(parent_id) || "2".equals(parent_id))
						{
							mSubChannel.setChannelId("3");
						}
						else
						{
							mSubChannel.setChannelId(channel_id);
						}
						// The values copied here are only those read so far, so the sub_channel's
						// id and name must come before its section_list.
						mSubChannel.setParentId(parent_id);
						mSubChannel.setParentName(parent_name);
						mChannelList.getSubChannels().add(mSubChannel);
					}
				} else if (SUB_CHANNEL.equals(endName))
				{
					if (mSubChannel != null)
					{
						mSubChannel = null;
					}
					// Backfills channel ids left empty because channel_id came after the
					// section_list. For example, sub_channel 4 still has channel_id "" when its
					// section closes, so the section is stored with ""; at this end tag channel_id
					// is "2" and the entry gets "2". Sections forced to "2" or "3" are not empty
					// and keep their value.
					for (i = firstSection; i < mChannelList.getSubChannels().size(); i++)
					{
						if ("".equals(mChannelList.getSubChannels().get(i).getChannelId()))
						{
							mChannelList.getSubChannels().get(i).setChannelId(channel_id);
						}
					}
					// 先清空再取
					channel_id = "";
					// Resetting these keeps this sub_channel's values out of the next
					// sub_channel's sections.
					parent_id = "";
					parent_name = "";
				} else if (POSITION.equals(endName))
				{
					// positionVector exists only if a position_list start tag came first.
					positionVector.add(positions);
					positions = null;
				} else if (POSITION_LIST.equals(endName))
				{
					// Replaces the shared array as a whole; an empty position_list gives a
					// zero-length array. Its rows are the String[2] arrays collected above.
					Constants.positionList = new String[positionVector.size()][2];
					for (i = 0; i < positionVector.size(); i++)
					{
						Constants.positionList[i] = positionVector.get(i);
					}
				}
				// Whitespace text between elements then matches no tag name and is dropped.
				name = "";
				break;
			}
		}

		return vecFinal;
	}

	@Override
	public String getXML()
	{
		StringBuffer request = new StringBuffer();
		// Asks for mode 2.1 using the shared Constants values. The reply's mode tag is what makes
		// myParser start the ChannelList.
		request.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><dns version=\"\"><mode>2.1</mode><mobile_num>")
				.append(Constants.mobileNum).append("</mobile_num><info_address>").append(Constants.infoAddress)
				.append("</info_address><company_id>").append(Constants.companyID)
				.append("</company_id><from>android</from><app_id>business</app_id></dns>");

		return request.toString();
	}
}
