/*
 * Loads the full band list from a web service when the screen opens with a connection, and shows
 * it in an indexed list with one-letter section rows mixed in among the names. SearchBandList
 * fills the static name and id lists on the main thread after its background fetch, then builds
 * LocalSearchAdapter over a copy of the sorted display list. Typing in the search field runs
 * NameFilter, which rebuilds the adapter's rows from that display list. A click maps the chosen
 * name back to its id through the unsorted lists and opens SearchDetailActivity with both.
 */
package com.jallavia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sectionindexer.IndexableListView;
import com.share.Footer;
import com.share.NetworkManager;
import com.webservices.Webservice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends Activity {

	private final String TAG=SearchActivity.class.getSimpleName();
	private IndexableListView lv_serchlist;
	private EditText et_search_name_list;
	private LocalSearchAdapter localsearchadapter;
	Footer footer;
	/**
	 * Display list: every band name plus one uppercase letter per section, sorted together in
	 * onPostExecute; static, so it outlives the activity and is what NameFilter reads.
	 */
	private static List<String> Name_list=new ArrayList<String>();
	/**
	 * Ids in fetch order followed by lowercase section letters; once Name_list is sorted, its
	 * indices no longer line up with this list.
	 */
	private static List<String> Id_list=new ArrayList<String>();

	/**
	 * Names and ids kept in fetch order without section rows, so index i of one matches index i of
	 * the other; the click handler finds a band's id through this pair.
	 */
	private static List<String> L_Name_list=new ArrayList<String>();
	private static List<String> L_Id_list=new ArrayList<String>();
	/**
	 * Distinct first characters of band names. It is static and not cleared before a reload, so
	 * letters from earlier loads in the same process stay in it.
	 */
	private static List<String> alphabet=new ArrayList<String>();
	private LinearLayout lnr_footer;
	private Intent intent;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
		setReffrences();

		footer=new Footer(lnr_footer,SearchActivity.this);
		

		// Without a connection no request is made and localsearchadapter stays null, which is why
		// the text listener checks for null.
		if(NetworkManager.isInternetConnected(SearchActivity.this)){
			new SearchBandList().execute();
		}



		lv_serchlist.setFastScrollEnabled(true);
		lv_serchlist.setTextFilterEnabled(true);

		lv_serchlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> list, View v, int pos, long id) {
				// The label comes from the adapter's current, possibly filtered rows, so pos
				// indexes those rows and not Name_list.
				String position=localsearchadapter.getItem(pos);

				Log.e(TAG, position);

				 // Every band whose name equals the label starts a detail screen, so two bands
				 // with one name start two. A section letter row matches nothing unless a band has
				 // that exact one-letter name.
				 for ( int i=0 ;i<L_Name_list.size() ; i++)
				 {
					 if(L_Name_list.get(i).equals(position))
					 {
						 intent =new Intent(SearchActivity.this, SearchDetailActivity.class);
						 intent.putExtra("id", L_Id_list.get(i));
						 intent.putExtra("name", position);
							startActivity(intent);
					 }
				 }
			}
		});

		et_search_name_list.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filtering runs off the UI thread. The adapter's rows are replaced when the
				// results are published. Without a loaded band list there is nothing to filter.
				if(localsearchadapter != null)
					localsearchadapter.getFilter().filter(s.toString()); 

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {


			}

			@Override
			public void afterTextChanged(Editable s) {


			}
		});


	}






	/**
	 * Walks pStr until the first pattern character matches, and from there every following
	 * character must match too; a mismatch after a partial match ends the search. For example
	 * match("aab","ab") matches 'a', then compares 'a' with 'b' and returns false. Callers in this
	 * file pass single characters, so there it tells whether two characters are equal.
	 */
	public boolean match(String pStr , String pPatStr) {
		if(pStr == null || pPatStr == null)
			return false;
		if(pPatStr.length() > pStr.length())
			return false;
		int i=0 , j=0;
		do {
			if(pPatStr.charAt(j) == pStr.charAt(i)) {
				i++;j++;
			}
			else if(j > 0) {  
				break;
			}
			else
				i++;
		}while(i < pStr.length() && j < pPatStr.length());
		return j == pPatStr.length() ? true : false;
	}


	/**
	 * Must run before onCreate builds the footer and configures the list, since both use these
	 * views.
	 */
	private void setReffrences() {


		lnr_footer=(LinearLayout) findViewById(R.id.lnr_footer);
		lv_serchlist=(IndexableListView) findViewById(R.id.lv_serchlist);
		et_search_name_list=(EditText) findViewById(R.id.et_search_name_list);

	}

	// Get Search List
	public class SearchBandList extends AsyncTask<String, String, String>
	{
		ProgressDialog pd;
		/**
		 * Body of the web reply, set by doInBackground; onPostExecute reads this field rather than
		 * its result argument, which is always null.
		 */
		String response = null ;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// Indeterminate and not cancellable, so the dialog stays up until onPostExecute
			// dismisses it.
			pd = ProgressDialog.show(SearchActivity.this, "", "Chargement...", true, false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {

			try {

				// A thrown error is printed and leaves response null, and onPostExecute then
				// changes nothing.
				response = Webservice.get_response("http://www.band-catalog.example/api/bands.php");

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {

				if(response !=null){
					JSONObject data=new JSONObject(response);
					// Only status "1" replaces the lists; any other status keeps what was loaded
					// before. A missing key throws JSONException, caught below.
					if(data.getString("status").equals("1")){


						JSONArray bands=data.getJSONArray("bands");

						// All four lists are cleared together so a reload does not append a second
						// copy.
						Name_list.clear();
						Id_list.clear();
						L_Name_list.clear();
						L_Id_list.clear();

						for(int i=0;i<bands.length();i++)
						{
							JSONObject row=bands.getJSONObject(i);
							Name_list.add(row.getString("name"));
							Id_list.add(row.getString("id"));

							L_Name_list.add(row.getString("name"));
							L_Id_list.add(row.getString("id"));
							
							// Stores the first character as it is, so a lowercase or digit initial
							// is recorded but never becomes a section row in the A–Z pass below.
							if(!alphabet.contains(String.valueOf(row.getString("name").charAt(0))))
							{
								char alpha = row.getString("name").charAt(0);
								alphabet.add(String.valueOf(alpha));
							}
						}
						
						Log.e(TAG, "alphabet size"+alphabet.size());
						
						for (char alphabets = 'A'; alphabets <= 'Z'; ++alphabets) 
						{
							if (alphabet.contains(String.valueOf(alphabets))) 
							{
								Name_list.add(String.valueOf(alphabets));
								Id_list.add(String.valueOf(alphabets).toLowerCase());
							}
						}
						// String order puts each letter row just before the names it heads,
						// because a shorter prefix sorts first: ["Beatles","Abba","A","B"] becomes
						// ["A","Abba","B","Beatles"]. Lowercase initials sort after all uppercase
						// ones.
						Collections.sort(Name_list);
						// The adapter copies Name_list into its own data list, which the filter
						// later replaces.
						localsearchadapter = new LocalSearchAdapter(SearchActivity.this, R.layout.row_searchactivitylist, Name_list);
						lv_serchlist.setAdapter(localsearchadapter);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Outside the try, so the dialog also closes after a JSONException.
			// A destroyed screen has lost the dialog's window, and dismissing it would throw.
			if (!isDestroyed())
				pd.dismiss();
		}
	}



	/**
	 * Serves rows from its own data list rather than the ArrayAdapter's; the filter replaces that
	 * list and the section index reads it.
	 */
	public class LocalSearchAdapter extends ArrayAdapter<String>implements SectionIndexer,Filterable
	{

		private LayoutInflater mInflater;
		/**
		 * Section labels: index 0 is '#' for names starting with a digit, indexes 1 to 26 are A to
		 * Z.
		 */
		private String mSections= "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		private Filter filter;
		private List<String> data = new ArrayList<String>();

		public LocalSearchAdapter(Context context,int textViewResourceId, List<String> items) {
			super(context, textViewResourceId, items);
			mInflater = LayoutInflater.from(context);
			this.data.addAll(items);
		}



		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public String getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the click handler works from the row's label instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			try {

				if (convertView == null) {

					// Inflates only when no recycled row is given; a recycled row already carries
					// its holder in its tag.
					convertView = mInflater.inflate(R.layout.row_searchactivitylist, null);
					ViewHolder holder = new ViewHolder();
					holder.tv_rowsearch_name = (TextView) convertView.findViewById(R.id.tv_rowsearch_name);
					holder.tv_rowsearch_separater=(TextView)convertView.findViewById(R.id.tv_rowsearch_separater);
					holder.view_searchitem=convertView.findViewById(R.id.view_searchitem);
					
					convertView.setTag(holder);
				}


				ViewHolder holder = (ViewHolder) convertView.getTag();

				// A one-character item is drawn as a section header with the divider hidden; a
				// band with a one-character name is drawn the same way.
				if(getItem(position).length()<=1){
					holder.tv_rowsearch_name.setVisibility(View.GONE);
					holder.tv_rowsearch_separater.setVisibility(View.VISIBLE);
					holder.tv_rowsearch_separater.setText(getItem(position));
					holder.view_searchitem.setVisibility(View.GONE);
				}else{
					holder.tv_rowsearch_name.setVisibility(View.VISIBLE);
					holder.tv_rowsearch_separater.setVisibility(View.GONE);
					holder.tv_rowsearch_name.setText(getItem(position));
					holder.view_searchitem.setVisibility(View.VISIBLE);
				}

				holder.tv_rowsearch_name.setTypeface(SplashActivity.HelveticaNeue);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;

		}

		@Override
		public Filter getFilter() {
			// Created on first use and then reused, so every keystroke goes through one filter
			// instance.
			if (filter == null)
				filter = new NameFilter();
			return filter;
		}

		class ViewHolder {

			TextView tv_rowsearch_name;
			TextView tv_rowsearch_separater;
			View view_searchitem;
		}

		private class NameFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence text_name) {
				// A new list on every run becomes the adapter's data, so the worker thread never
				// changes the list that the adapter is showing.
				final List<String> list = new ArrayList<String>();
				String filterString = text_name.toString().toLowerCase();
				FilterResults results = new FilterResults();
				
				if(filterString.length()>0){

					final ArrayList<String> allItems = new ArrayList<String>();
					synchronized (this) {
						allItems.addAll(Name_list);
					}

					// Keep matching names, each preceded by its section letter
					for(int i=0;i<allItems.size();i++)
					{
						String item = allItems.get(i).toLowerCase();

						if (item.contains(filterString)) 
						{
							// Adds the section letter once, before the first match in its section;
							// the equality check stops a header row from adding its own letter a
							// second time. With query "ea", "Beatles" yields ["B","Beatles"].
							for (char alphabet = 'A'; alphabet <= 'Z'; ++alphabet) {
								if (item.startsWith(String.valueOf(alphabet).toLowerCase())) {
									if (!list.contains(String.valueOf(alphabet))) {
										if (!item.equals(String.valueOf(alphabet).toLowerCase())) {
											list.add(String.valueOf(alphabet));
										 }
									 }
								}
							}
							list.add(allItems.get(i));
						}
					}

					results.count = list.size();
					results.values = list;

				}else {
					// An empty query restores the full display list, header rows included.
					synchronized (this) {

						for(int i=0;i<Name_list.size();i++)
						{
							list.add(Name_list.get(i));
						}
						results.values = list;
						results.count = list.size();
					}
				}
				return results;
			}


			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {

				// Runs on the UI thread; getCount and getItem read the new list as soon as it is
				// assigned.
				data = (ArrayList<String>) results.values;
				notifyDataSetChanged();
			}

		}

		@Override
		public int getPositionForSection(int section) {
			// Scans from the requested section back toward 0 and returns the first row whose first
			// character fits; a section with no rows falls back to the nearest earlier one, and
			// nothing found gives 0. With rows A, Abba, B, Beatles, section 3 ('C') finds nothing
			// and returns 2, the "B" row. Section 0 matches digit initials; matching is
			// case-sensitive, so lowercase initials are never found.
			for (int i= section; i >=0; i--)
			{
				for (int j = 0; j < getCount(); j++) 
				{
					if (i==0) 
					{ 
						//For numeric section
						for (int k = 0; k <= 9; k++) 
						{
							if (match(String.valueOf(getItem(j).charAt(0)), String.valueOf(k))) {
								return j;
							}
						}
					} else { 

						if (match(String.valueOf(getItem(j).charAt(0)), String.valueOf(mSections.charAt(i)))) {
							return j;
						}
					}
				}
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {

			// Always section 0, whatever the position.
			return 0;
		}

		@Override
		public Object[] getSections() {
			// Returns 27 one-character labels, '#' and then A to Z, in mSections order.
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++)
			{
				sections[i] = String.valueOf(mSections.charAt(i));

			}
			return sections;
		}


	}




}
