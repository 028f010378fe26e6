/**
 * Builds and runs a "more games" menu from a catalog resource: loadResource reads the catalog into
 * menuData as parallel arrays, open turns that data into list panels, handleItem and handleKey
 * drive the selection, and release takes it all apart again. Each entry is either a single game,
 * with a name, description, info text, up to two links and images, or a category holding several
 * games. menuData is the shared state: texts are stored as blocks of count slots (slot 0 name, 1
 * description, 2 info, 3 primary link, 4 secondary link, 5 category title), so entry i's slot s
 * sits at count*s+i. open and handleItem read what loadResource filled, and release clears it back
 * to empty.
 */
public final class GameMenu extends MenuScreen
{
    /**
     * Draws the highlight over the selected category item; created in loadResource, bound to the
     * first category list in open, refreshed by handleItem and disposed in release.
     */
    public Highlighter eventHandler;
    /**
     * Cursor container taken from layout slot 6 while the first category item is built in open; it
     * is moved into whichever category list is entered.
     */
    public Container cursorFrame;
    /**
     * Scrolling frame that holds the detail panel (layout slot 11), so a game name wider than its
     * space can scroll.
     */
    public Marquee headerFrame = new Marquee();
    /**
     * Name label's x position captured in open; handleItem derives the header's start offset from
     * it.
     */
    public short centerX;
    /**
     * Copy of the first category item's label, taken in open before that label is given an item's
     * text, so items built afterwards can copy its original bounds, alignment, font and text.
     */
    public TextLabel backdrop;
    /**
     * Catalog data shared by every method here; created in the constructor, filled by
     * loadResource, emptied by release.
     */
    public MenuData menuData;

    public final boolean handleKey(int key)
   {
      boolean handled = false;
      // Link flags and links are put into these session settings only around each action lookup,
      // which reads them to choose a command.
      Settings settings = ((MainCanvas) UiCore.app.display).session.settings;
      Panel primaryEntry = (Panel) UiCore.element(4, layout);
      Panel secondaryEntry = (Panel) UiCore.element(5, layout);
      int entryIndex = list.selected;
      // A category row stores its selected option inside a nested list, so the key must be matched
      // against that option and not against the top-level buy entries.
      boolean inCategory = UiHelper.isCategory(entryIndex, this);
      Panel selectedOpt = null;
      ListPanel selectedContainer = null;
      int selectedItem = 0;
      if (inCategory)
      {
         selectedContainer = (ListPanel) UiHelper.childAt(0, UiHelper.itemAt(entryIndex, list));
         // Also records the option's index, which selects the link in itemLinks[entryIndex].
         selectedOpt = UiHelper.itemAt(selectedItem = selectedContainer.selected, selectedContainer);
      }

      // Key 0 never triggers anything; the key is forwarded only when it is -57 or the command of
      // either buy entry, and it is replaced by the command of the entry selected in the list from
      // slot 3.
      if (!inCategory && key != 0 && (key == -57 || key == primaryEntry.command || key == secondaryEntry.command))
      {
         // outside a category the key goes to the selected buy entry
         ListPanel entryList = (ListPanel) UiCore.element(3, layout);
         // With an empty buy list there is no entry to forward to, so handled stays false.
         if (entryList.count > 0)
            handled = super.handleKey(UiHelper.itemAt(entryList.selected, entryList).command);
      }
      else if (inCategory && key != 0 && (key == -57 || key == selectedOpt.command))
      {
         Text actionText = menuData.itemLinks[entryIndex][selectedItem];
         boolean hasLink = actionText != null;
         // hasLink has to be set before categoryAction reads the settings and cleared afterwards,
         // so the flag never carries over to a later lookup.
         settings.hasLink = hasLink;

         if (actionText != null)
         {
            UiHelper.copyLink(UiHelper.resolveLink(actionText, this), settings.link);
            // The option's command is worked out again on every press, from whether this item has
            // a link.
            selectedOpt.command = (short) UiHelper.categoryAction(settings);
         }
         else
            selectedOpt.command = (short) UiHelper.categoryAction(settings);

         settings.hasLink = false;
         // An empty category has no option to act on, so nothing is forwarded and false is
         // returned.
         if (selectedContainer.count > 0)
            handled = super.handleKey(selectedOpt.command);
      }
      else
         handled = super.handleKey(key);

      return handled;
   }

    public final boolean handleItem(Panel item, int keyCode)
   {
      int entryIndex = list.selected;
      // -1 means nothing is selected, so there is no entry to show.
      if (entryIndex == -1)
         return false;

      // The view is rebuilt only when the panel passed in is the selected entry; the category
      // refresh further down runs in either case.
      if (item == UiHelper.itemAt(entryIndex, list))
      {
         if (UiHelper.isCategory(entryIndex, this))
         {
            // Entering a category: the detail view is turned off, the first item is selected and
            // receives event -127 with the key, and the cursor frame and highlighter move to this
            // category's list.
            UiHelper.setDetailView(false, this);
            UiHelper.showEntry(list, entryIndex, this);
            Panel categoryPanel = UiHelper.itemAt(entryIndex, list);
            ListPanel categoryList = (ListPanel) UiHelper.childAt(0, categoryPanel);
            Panel firstItem = UiHelper.itemAt(0, categoryList);
            categoryPanel.target = firstItem;
            UiCore.select(0, false, categoryList);
            UiHelper.dispatch(this, firstItem, -127, keyCode);
            UiHelper.attach(categoryList.overlay, (Component) this.cursorFrame);
            UiCore.attachHighlighter(categoryList, eventHandler);
            TextLabel titleLabel = (TextLabel) UiCore.element(7, layout);
            MenuData data = this.menuData;
            // The category title lives in text slot 5, for example count 4 and entry 2 give index
            // 22.
            Text title = data.texts[data.count * 5 + entryIndex];
            UiCore.prepare(title);
            UiCore.setText(title, titleLabel);
         }
         else
         {
            // Entering a single game: the detail panel is filled with its name, info and
            // description, and the buy list is rebuilt from its two links.
            UiHelper.setDetailView(true, this);
            UiHelper.showEntry(list, entryIndex, this);
            Panel detailPanel = (Panel) UiCore.element(11, layout);
            TextLabel nameLabel = (TextLabel) UiHelper.childAt(0, detailPanel);
            MenuData data = this.menuData;
            Text name = data.texts[data.count * 0 + entryIndex];
            UiCore.prepare(name);
            UiCore.setText(name, nameLabel);
            nameLabel.setSize(nameLabel.extent[0], nameLabel.height);
            // Centres the name horizontally in the detail panel, e.g. panel width 176 and label
            // width 100 give x 38.
            UiCore.setPosition((short) ((detailPanel.width - nameLabel.width) / 2), nameLabel.y, nameLabel);

            TextLabel infoLabel = UiHelper.label(layout, 10);
            Text info = new Text(data.texts[data.count * 2 + entryIndex]);
            UiCore.prepare(info);
            UiCore.setText(info, infoLabel);

            Marquee header = this.headerFrame;
            // The header is rewound to offset 0 and its timer reset before measuring, so a new
            // name never starts partway through a previous scroll.
            header.offset = 0;
            UiHelper.reset(header, UiCore.app.display.time);
            // Places the frame half a label width left of the stored x, e.g. centerX 120 and name
            // width 80 give 80.
            this.headerFrame.startX = (short) (this.centerX - nameLabel.extent[0] / 2);
            UiCore.measure(header);
            UiCore.checkOverflow(header);
            // Scrolling is enabled only when the measured name overflows its frame; a short name
            // stays still.
            if (header.overflow)
               UiCore.enableScroll(header);
            UiHelper.restart(header);
            if (this.headerFrame.overflow)
               UiCore.startScroll(this.headerFrame);

            TextLabel descLabel = (TextLabel) UiCore.element(12, layout);
            Text desc = data.texts[data.count * 1 + entryIndex];
            UiCore.prepare(desc);
            UiCore.setText(desc, descLabel);

            ListPanel entryList = (ListPanel) UiCore.element(3, layout);
            Panel primaryEntry = (Panel) UiCore.element(4, layout);
            Panel secondaryEntry = (Panel) UiCore.element(5, layout);
            TextLabel titleLabel = (TextLabel) UiCore.element(7, layout);
            // The title label gets the text held in layout slot 9, replacing any category title
            // set earlier.
            UiCore.setText((Text) UiCore.element(9, layout), titleLabel);
            Settings settings = ((MainCanvas) UiCore.app.display).session.settings;
            // Both removals use index 0: when the primary entry goes first, the secondary entry
            // moves up to index 0.
            if (primaryEntry.shown)
               UiHelper.removeItem(entryList, 0);
            if (secondaryEntry.shown)
               UiHelper.removeItem(entryList, 0);

            Text link = data.texts[data.count * 3 + entryIndex];
            // A link in slot 3 is copied into the settings so primaryAction can base its command
            // on it; the flag is cleared right after.
            settings.hasLink = link != null;
            int action;
            if (link != null)
            {
               UiHelper.copyLink(UiHelper.resolveLink(link, this), settings.link);
               action = UiHelper.primaryAction(settings);
               primaryEntry.command = (short) action;
            }
            else
            {
               action = UiHelper.primaryAction(settings);
               primaryEntry.command = (short) action;
            }
            settings.hasLink = false;
            int position = 0;
            // An action of 0 leaves the primary entry out; otherwise it goes first and the
            // secondary entry is placed after it.
            if (action != 0)
            {
               position = 1;
               UiCore.insert(entryList, primaryEntry, 0);
            }

            Text altLink = data.texts[data.count * 4 + entryIndex];
            // Same for the alternate link in slot 4, using the hasAltLink and altLink settings.
            settings.hasAltLink = altLink != null;
            int altAction;
            if (altLink != null)
            {
               UiHelper.copyLink(UiHelper.resolveLink(altLink, this), settings.altLink);
               altAction = UiHelper.secondaryAction(settings);
               secondaryEntry.command = (short) altAction;
            }
            else
            {
               altAction = UiHelper.secondaryAction(settings);
               secondaryEntry.command = (short) altAction;
            }
            settings.hasAltLink = false;
            // position is 1 only if the primary entry was inserted, so the secondary entry is at
            // index 0 or 1.
            if (altAction != 0)
               UiCore.insert(entryList, secondaryEntry, position);

            // The left soft key is shown and enabled only when there is at least one buy entry to
            // act on.
            if (entryList.count > 0)
            {
               Panel firstEntry = UiHelper.itemAt(0, entryList);
               UiHelper.itemAt(entryIndex, list).target = firstEntry;
               UiCore.select(0, false, entryList);
               SoftKey softKey = leftKey;
               UiHelper.setEnabled(true, softKey.label);
               UiHelper.setVisible(true, (Component) softKey.label);
            }
            else
            {
               SoftKey softKey = leftKey;
               UiHelper.setEnabled(false, softKey.label);
               UiHelper.setVisible(false, (Component) softKey.label);
            }
         }
      }

      // Runs on every call for a category row: points its target at the current option and enables
      // the left soft key only if that option's link yields a nonzero categoryAction.
      if (UiHelper.isCategory(entryIndex, this))
      {
         Panel categoryPanel = UiHelper.itemAt(entryIndex, list);
         ListPanel categoryList = (ListPanel) UiHelper.childAt(0, categoryPanel);
         categoryPanel.target = UiHelper.itemAt(categoryList.selected, categoryList);
         Settings settings = ((MainCanvas) UiCore.app.display).session.settings;
         settings.hasLink = this.menuData.itemLinks[entryIndex][categoryList.selected] != null;
         int action = UiHelper.categoryAction(settings);
         settings.hasLink = false;
         SoftKey softKey = leftKey;
         boolean hasAction = action != 0;
         UiHelper.setEnabled(hasAction, softKey.label);
         UiHelper.setVisible(hasAction, (Component) softKey.label);
         // eventHandler is null after release, so the highlighter is updated only when it exists.
         if (eventHandler != null)
            eventHandler.update(categoryList, -111, 0);
      }
      // Returns true for any entry index other than -1.
      return true;
   }

   public final void loadResource()
   {
      super.loadResource();
      this.backdrop = new TextLabel();
      short locale = UiCore.systemLocale();
      MenuData data = this.menuData;
      UiCore.loadHeader(UiCore.findResource(UiHelper.text("hdr")));
      int localeIndex = UiHelper.localeIndex(locale);
      // An unknown locale gives a negative index and falls back to locale 0.
      if (localeIndex >= 0)
         UiCore.applyLocale(localeIndex);
      else
         UiCore.applyLocale(0);
      // Pack 12 stays loaded while the catalog's strings and images are read and is unloaded at
      // the end of this method.
      UiCore.loadPack(12);

      MoreGamesCatalog catalog = new MoreGamesCatalog();
      UiHelper.readCatalog(UiCore.findResource(UiHelper.text("moregames")), catalog);
      // All data is read into the catalog object before the arrays below are sized from it.
      UiHelper.closeCatalog(catalog);

      data.count = catalog.entries.length;
      int count = data.count;
      // Each per-entry array has count slots, texts has six blocks of count and images two,
      // matching the indexing used in open and handleItem.
      data.types = new byte[data.count];
      data.texts = new Text[count * 6];
      data.images = new Picture[count * 2];
      data.imageXs = new short[count];
      data.imageYs = new short[count];
      data.itemCounts = new int[count];
      data.itemImages = new Picture[count][];
      data.itemTexts = new Text[count][];
      data.itemLinks = new Text[count][];

      // The catalog object serves as a workspace: each pass fills its fields for entry i, and the
      // second half of the pass copies them into menuData before the next entry overwrites them.
      for (int i = 0; i < count; i++)
      {
         // entries with the high bit set are categories holding several games
         if (catalog.entries[i] != -1 && (catalog.entries[i] & 0x80000000) != 0)
         {
            // Clearing the top bit leaves the category number, e.g. 0x80000002 gives category 2.
            catalog.categoryIndex = catalog.entries[i] & 0x7fffffff;
            // The item buffers are indexed by k and shared by all categories, so they only ever
            // hold the category being read now.
            for (int k = 0; k < catalog.catItemTextIds[catalog.categoryIndex].length; k++)
            {
               catalog.catItemTexts[k] = UiHelper.stringRes((int) catalog.catItemTextIds[catalog.categoryIndex][k], (StringRes) null);
               try
               {
                  // The image name is built from the item code in lower case; if building it
                  // fails, the slot keeps whatever it held before.
                  catalog.catItemImages[k] = new String(new StringBuffer().append("mgc").append(catalog.catItemCodes[catalog.categoryIndex][k].toLowerCase()).append(".png").toString());
               }
               catch (Exception e) {}
               String[] uris = catalog.catItemUris;
               Text key = UiHelper.text(new StringBuffer().append("MG_BUYURI_").append(catalog.catItemCodes[catalog.categoryIndex][k]).toString());
               // The buy URI is found by localizing the key MG_BUYURI_ followed by the item code,
               // and then copied into the item's slot.
               Text uri = UiHelper.text(UiCore.localize(UiHelper.substring(key, 0, UiHelper.textLength(key.chars))));
               uris[k] = UiHelper.substring(uri, 0, UiHelper.textLength(uri.chars));
            }
            catalog.categoryText = UiHelper.stringRes((int) catalog.categoryTextIds[catalog.categoryIndex], (StringRes) null);
            catalog.catItemCount = catalog.catItemTextIds[catalog.categoryIndex].length;
            catalog.entryType = 3;
         }
         else
         {
            // A non-negative value is a game index into the catalog's per-game arrays; -1 selects
            // the default entry.
            catalog.gameIndex = catalog.entries[i];
            if (catalog.gameIndex != -1)
            {
               try
               {
                  catalog.gameImage = new String(new StringBuffer().append("mgi").append(catalog.gameCodes[catalog.gameIndex].toLowerCase()).append(".png").toString());
               }
               catch (Exception e)
               {
                  catalog.gameImage = null;
               }
               byte language = UiCore.language;
               // Language-specific image fields are reset for every game so an earlier game's
               // values never carry over.
               catalog.gameLangImage = null;
               catalog.langImageX = -1;
               catalog.langImageY = -1;
               // A language image is used only if this language has a position table and the
               // game's entry in it is not -1.
               if (catalog.langImageXs[language] != null && catalog.langImageXs[language][catalog.gameIndex] != -1)
               {
                  try
                  {
                     // The file name adds an underscore and the numeric language, following the
                     // pattern of the base image name.
                     catalog.gameLangImage = new String(new StringBuffer().append("mgi").append(catalog.gameCodes[catalog.gameIndex].toLowerCase()).append("_").append(UiCore.language).append(".png").toString());
                     catalog.langImageX = catalog.langImageXs[language][catalog.gameIndex];
                     catalog.langImageY = catalog.langImageYs[language][catalog.gameIndex];
                  }
                  catch (Exception e) {}
               }
               catalog.nameText = UiHelper.stringRes((int) catalog.nameTextIds[catalog.gameIndex], (StringRes) null);
               catalog.descText = UiHelper.stringRes((int) catalog.descTextIds[catalog.gameIndex], (StringRes) null);
               catalog.infoText = UiHelper.stringRes((int) catalog.infoTextIds[catalog.gameIndex], (StringRes) null);
            }
            else
            {
               // The default entry gets no language image, a fixed base image and the catalog's
               // default texts 1 to 3.
               catalog.gameLangImage = null;
               catalog.langImageX = -1;
               catalog.langImageY = -1;
               try
               {
                  catalog.gameImage = new String(new StringBuffer().append("mgi").append("LOG".toLowerCase()).append(".png").toString());
               }
               catch (Exception e)
               {
                  catalog.gameImage = null;
               }
               catalog.nameText = catalog.defaultTexts[1];
               catalog.descText = catalog.defaultTexts[2];
               catalog.infoText = catalog.defaultTexts[3];
               if (catalog.mode == 2 && catalog.secondaryUris[i] != null)
                  catalog.secondaryUris[i].compareTo("");
            }
            catalog.entryType = 0;
         }

         // Type 0 marks a single game and type 1 a category; UiHelper.isCategory is given this
         // menu, the source of types.
         if (catalog.entryType == 0)
         {
            data.types[i] = 0;
            StringRes name = catalog.nameText;
            data.texts[count * 0 + i] = name != null ? UiHelper.text(name.toString()) : null;
            StringRes desc = catalog.descText;
            data.texts[count * 1 + i] = desc != null ? UiHelper.text(desc.toString()) : null;
            StringRes info = catalog.infoText;
            data.texts[count * 2 + i] = info != null ? UiHelper.text(info.toString()) : null;
            String primaryUri = catalog.primaryUris[i];
            // A link written as "NULL" in the catalog is stored as no link, the same as a missing
            // one.
            data.texts[count * 3 + i] = primaryUri != null && !primaryUri.equals("NULL") ? UiHelper.text(primaryUri) : null;
            String secondaryUri = catalog.secondaryUris[i];
            data.texts[count * 4 + i] = secondaryUri != null && !secondaryUri.equals("NULL") ? UiHelper.text(secondaryUri) : null;
            data.images[count * 0 + i] = UiHelper.loadPicture(catalog.gameImage);
            data.images[count * 1 + i] = UiHelper.loadPicture(catalog.gameLangImage);
            data.imageXs[i] = catalog.langImageX;
            data.imageYs[i] = catalog.langImageY;
         }
         else
         {
            data.types[i] = 1;
            data.itemImages[i] = new Picture[catalog.catItemCount];
            data.itemTexts[i] = new Text[catalog.catItemCount];
            data.itemLinks[i] = new Text[catalog.catItemCount];
            data.itemCounts[i] = catalog.catItemCount;

            // Copies the shared item buffers into rows owned by this entry, which keeps them safe
            // from the next category.
            for (int k = 0; k < catalog.catItemCount; k++)
            {
               data.itemImages[i][k] = UiHelper.loadPicture(catalog.catItemImages[k]);
               StringRes itemText = catalog.catItemTexts[k];
               data.itemTexts[i][k] = itemText != null ? UiHelper.text(itemText.toString()) : null;
               String uri = catalog.catItemUris[k];
               data.itemLinks[i][k] = uri != null && !uri.equals("NULL") ? UiHelper.text(uri) : null;
            }

            StringRes categoryText = catalog.categoryText;
            data.texts[count * 5 + i] = categoryText != null ? UiHelper.text(categoryText.toString()) : null;
         }
      }

      // Pack 12 is released only after every string and picture has been copied out.
      UiCore.unloadPack(12);
      eventHandler = new Highlighter();
      // The highlighter gets the sprite loaded with id 458766.
      eventHandler.sprite = UiCore.loadSprite(458766);
   }

    public final void open()
   {
      super.open();
      Panel detailPanel = (Panel) UiCore.element(11, layout);
      Component nameLabel = UiHelper.childAt(0, detailPanel);
      // Wraps the detail panel's name label in headerFrame and moves the detail panel inside the
      // frame, so handleItem's header scrolling moves the name.
      UiCore.initMarquee(nameLabel, detailPanel, 30, 0, 600, 0, headerFrame);
      UiHelper.attach((Container) content, (Component) headerFrame);
      UiHelper.attach((Container) headerFrame, (Component) detailPanel);
      this.centerX = nameLabel.x;

      // The template label is child 1 of the first item in the first category panel (layout slot
      // 17).
      TextLabel templateLabel = (TextLabel) UiHelper.childAt(1, UiHelper.itemAt(0, (ListPanel) UiHelper.childAt(0, (Panel) UiCore.element(17, layout))));
      UiCore.setBounds(templateLabel.x, templateLabel.y, templateLabel.width, templateLabel.height, this.backdrop);
      TextLabel backdropLabel = this.backdrop;
      byte align = templateLabel.align;
      // Alignment is written and the label invalidated only when it actually changes.
      if (backdropLabel.align != align)
      {
         backdropLabel.align = align;
         UiHelper.invalidate(backdropLabel);
      }
      UiCore.setFont(templateLabel.font, this.backdrop);
      Text backdropText = new Text(templateLabel.text);
      UiCore.prepare(backdropText);
      UiCore.setText(backdropText, this.backdrop);

      ListPanel gameList = list;
      int categoryIndex = 0;
      int gameCount = 0;
      int position = 0;
      // Layout slot 13 limits how many category panels exist, at slots 17, 18 and on; extra
      // categories are not shown.
      int maxCategories = (Integer) UiCore.element(13, layout);
      ListPanel entryList = (ListPanel) UiCore.element(3, layout);
      int count = this.menuData.count;
      UiCore.setItemCount(count, gameList);

      for (int i = 0; i < count; i++)
      {
         // Entries are inserted in catalog order, and position counts only the rows actually
         // added.
         if (!UiHelper.isCategory(i, this))
         {
            Panel template = (Panel) UiCore.element(16, layout);
            ImageView icon = new ImageView(0);
            MenuData data = this.menuData;
            UiHelper.setImage(data.images[data.count * 0 + i], icon);
            Panel entry;
            // The first game reuses the template panel from slot 16, and later games get new
            // panels copying its command and style, with their target set to the buy list.
            if (gameCount == 0)
            {
               entry = template;
               UiHelper.setContent(template, icon);
               UiCore.setBounds(icon.x, icon.y, icon.width, icon.height, template);
            }
            else
            {
               Panel panel = new Panel();
               entry = panel;
               UiHelper.setEnabled(true, panel);
               UiHelper.setContent(panel, icon);
               panel.command = template.command;
               panel.target = entryList;
               panel.style = (byte) template.style;
            }
            UiCore.setBounds(icon.x, icon.y, icon.width, icon.height, entry);
            gameCount++;
            UiCore.insert(gameList, entry, position);
            position++;
         }
         else if (categoryIndex < maxCategories && UiHelper.isCategory(i, this))
         {
            Panel categoryPanel = (Panel) UiCore.element(17 + categoryIndex, layout);
            ListPanel itemList = (ListPanel) UiHelper.childAt(0, categoryPanel);
            int itemCount = UiHelper.categorySize(i, this);
            UiCore.setItemCount(itemCount, itemList);
            Panel firstItem = UiHelper.itemAt(0, itemList);
            short clipX = 0;
            short clipY = 0;
            short clipWidth = 0;
            short clipHeight = 0;

            // removed counts the empty items taken out, so list positions trail the item index k
            for (int k = 0, removed = 0; k < itemCount + removed; k++)
            {
               TextLabel label;
               ImageView icon;
               Marquee marquee;
               // Item 0 is the layout's own panel, with its label wrapped in a new scroller; every
               // later item is built to copy it.
               if (k == 0)
               {
                  Panel item = UiHelper.itemAt(0, itemList);
                  label = (TextLabel) UiHelper.childAt(1, item);
                  Container iconBox = (Container) UiHelper.childAt(2, item);
                  ImageView image = new ImageView(0);
                  icon = image;
                  UiHelper.attach(iconBox, image);
                  this.cursorFrame = (Container) UiCore.element(6, layout);
                  short cursorWidth = this.cursorFrame.width;
                  Container clip = new Container();
                  clipX = (short) (iconBox.x + iconBox.width + 4);
                  // Leaves room for the icon box, a 4-pixel gap, equal insets on both sides and
                  // the cursor, e.g. 200 - 40 - 4 - 2*5 - 10 gives 136.
                  clipWidth = (short) (item.width - iconBox.width - 4 - 2 * (iconBox.x - item.x) - cursorWidth);
                  UiCore.setBounds(clipX, clipY = item.y, clipWidth, clipHeight = item.height, clip);
                  Marquee scroller = new Marquee();
                  marquee = scroller;
                  UiCore.initMarquee(label, clip, 25, 0, 600, 0, scroller);
                  UiHelper.setContent(scroller, label);
                  // The icon box is detached and attached again after the scroller, so the item's
                  // children end up as 0 background, 1 scroller and 2 icon box, the order read
                  // later and in release.
                  UiHelper.attach((Container) null, (Component) iconBox);
                  UiHelper.attach((Container) item, (Component) scroller);
                  UiHelper.attach((Container) item, (Component) iconBox);
               }
               else
               {
                  // further items are built as copies of the first one
                  Panel item = new Panel();
                  TextLabel newLabel = new TextLabel();
                  label = newLabel;
                  Container iconBox = new Container();
                  ImageView image = new ImageView(0);
                  icon = image;
                  Marquee scroller = new Marquee();
                  marquee = scroller;
                  // Child 0 of the new item is the ImageView later matched to the template's
                  // background bounds and anchor.
                  UiHelper.setContent(item, new ImageView(1));
                  UiHelper.setContent(scroller, newLabel);
                  UiHelper.attach((Container) item, (Component) scroller);
                  UiHelper.attach((Container) item, (Component) iconBox);
                  UiHelper.attach(iconBox, image);
                  UiCore.setBounds(firstItem.x, firstItem.y, firstItem.width, firstItem.height, item);
                  item.style = (byte) firstItem.style;
                  item.command = firstItem.command;
                  UiHelper.setEnabled(true, item);

                  ImageView background = (ImageView) UiHelper.childAt(0, item);
                  ImageView templateBackground = (ImageView) UiHelper.childAt(0, firstItem);
                  UiCore.setBounds(templateBackground.x, templateBackground.y, templateBackground.width, templateBackground.height, background);
                  UiCore.setImageAnchor(templateBackground.anchor, background);

                  TextLabel itemLabel = (TextLabel) UiHelper.childAt(0, (Marquee) UiHelper.childAt(1, item));
                  TextLabel template = this.backdrop;
                  // The backdrop supplies the template's original label look, as the first item's
                  // label already holds item text by the time this runs.
                  UiCore.setBounds(template.x, template.y, template.width, template.height, itemLabel);
                  byte labelAlign = template.align;
                  if (itemLabel.align != labelAlign)
                  {
                     itemLabel.align = labelAlign;
                     UiHelper.invalidate(itemLabel);
                  }
                  UiCore.setFont(template.font, itemLabel);
                  Text labelText = new Text(template.text);
                  UiCore.prepare(labelText);
                  UiCore.setText(labelText, itemLabel);

                  Container itemIconBox = (Container) UiHelper.childAt(2, item);
                  Component templateIconBox = (Container) UiHelper.childAt(2, firstItem);
                  UiCore.setBounds(templateIconBox.x, templateIconBox.y, templateIconBox.width, templateIconBox.height, itemIconBox);
                  Container clip = new Container();
                  UiCore.setBounds(clipX, clipY, clipWidth, clipHeight, clip);
                  UiCore.initMarquee(newLabel, clip, 25, 0, 600, 0, scroller);
                  // Inserted at k - removed so it follows the items that were kept.
                  UiCore.insert(itemList, item, k - removed);
               }

               Text itemText = this.menuData.itemTexts[i][k];
               // A null or empty item text means the item is dropped, and later items keep their
               // order.
               if (itemText != null && UiHelper.textLength(itemText.chars) != 0)
               {
                  UiCore.prepare(itemText);
                  UiCore.setText(itemText, label);
                  label.setSize(label.extent[0], label.height);
                  UiHelper.setImage(this.menuData.itemImages[i][k], icon);
                  UiCore.measure(marquee);
                  UiCore.checkOverflow(marquee);
                  if (marquee.overflow)
                     UiCore.enableScroll(marquee);
                  UiHelper.restart(marquee);
               }
               else
               {
                  UiHelper.removeItem(itemList, k - removed);
                  itemCount--;
                  removed++;
               }
            }

            // Sets the list to the kept item count before scrolling to and selecting the first
            // item.
            UiCore.setItemCount(itemCount, itemList);
            itemList.count = itemCount;
            UiHelper.scrollTo(itemList, 0);
            UiCore.select(0, false, itemList);
            // categoryIndex advances even for an empty category, which is not added to the menu,
            // so each category keeps its own panel slot.
            categoryIndex++;
            if (itemCount > 0)
            {
               UiCore.insert(gameList, categoryPanel, position);
               position++;
            }
         }
      }

      // If at least one category was handled, the cursor frame starts in the first category's list
      // and the highlighter is bound there.
      if (categoryIndex > 0)
      {
         ListPanel firstList = (ListPanel) UiHelper.childAt(0, (Panel) UiCore.element(17, layout));
         UiHelper.attach(firstList.overlay, (Component) this.cursorFrame);
         UiCore.bindCursor(firstList, this.cursorFrame, eventHandler);
      }
      // The menu list's length is position, the rows actually inserted, which can be fewer than
      // count.
      gameList.count = position;
      UiCore.setItemCount(position, gameList);
      UiHelper.scrollTo(entryList, 0);
      UiCore.select(0, false, entryList);
      UiHelper.layoutList(gameList, root, false, false);
      UiCore.attachList(root, false, gameList);
      UiCore.bindSoftKey(0, -10, leftKey);
      UiCore.bindSoftKey(1, -12, rightKey);
   }

    public GameMenu(int id, int mode) {
        super(id, mode);
        // menuData must exist before loadResource, which fills it in place.
        this.menuData = new MenuData();
    }

    public final void onShow() {
        // Stops the header marquee before the base screen shows.
        UiHelper.setRunning(false, this.headerFrame);
        super.onShow();
    }

    public final void release()
   {
      int count = this.menuData.count;
      int categoryIndex = 0;
      // The category panels are walked in the same order and with the same limit as in open, so
      // each one matches what open built.
      int maxCategories = (Integer) UiCore.element(13, layout);

      for (int i = 0; i < count; i++)
      {
         if (categoryIndex < maxCategories && UiHelper.isCategory(i, this))
         {
            ListPanel itemList = (ListPanel) UiHelper.childAt(0, (Panel) UiCore.element(17 + categoryIndex, layout));
            // count holds only the kept items, so removed items are not visited again.
            int itemCount = itemList.count;

            for (int k = 0; k < itemCount; k++)
            {
               Panel item = UiHelper.itemAt(k, itemList);
               Marquee marquee = (Marquee) UiHelper.childAt(1, item);
               // Each marquee is rewound and its timer reset before it is taken apart.
               marquee.offset = 0;
               UiHelper.reset(marquee, UiCore.app.display.time);
               Component label = UiHelper.childAt(0, marquee);
               if (k == 0)
               {
                  // Item 0 belongs to the layout: its label is put back as the item's content and
                  // the scroller removed, undoing what open did.
                  UiHelper.setContent(item, label);
                  UiHelper.attach((Container) null, (Component) marquee);
               }
               else
               {
                  // Every part of a created item is detached so no link to the layout is left.
                  Container iconBox = (Container) UiHelper.childAt(2, item);
                  ImageView icon = (ImageView) UiHelper.childAt(0, iconBox);
                  UiHelper.attach((Container) null, (Component) (ImageView) UiHelper.childAt(0, item));
                  UiHelper.attach((Container) null, (Component) icon);
                  UiHelper.attach((Container) null, (Component) iconBox);
                  UiHelper.attach((Container) null, label);
                  UiHelper.attach((Container) null, (Component) marquee);
               }
            }
            categoryIndex++;
         }
      }

      Marquee header = this.headerFrame;
      header.offset = 0;
      UiHelper.reset(header, UiCore.app.display.time);
      // The detail panel goes back into layout container 0 and headerFrame is detached, undoing
      // the wrapping done in open.
      UiHelper.attach((Container) UiCore.element(0, layout), (Component) (Panel) UiCore.element(11, layout));
      UiHelper.attach((Container) null, (Component) this.headerFrame);
      if (backdrop != null)
      {
         UiHelper.attach((Container) null, (Component) backdrop);
         backdrop = null;
      }
      // The base release runs once this screen's own pieces are detached and before the data
      // arrays are cleared.
      super.release();

      MenuData data = this.menuData;
      int textCount = data.count * 6;
      int imageCount = data.count * 2;

      for (int i = 0; i < textCount; i++) {
         data.texts[i] = null;
      }

      for (int i = 0; i < imageCount; i++) {
         data.images[i] = null;
      }

      // Row elements are cleared before the rows, and itemCounts is still needed here, which is
      // why it is nulled last.
      for (int i = 0; i < data.count; i++) {
         for (int k = 0; k < data.itemCounts[i]; k++) {
            data.itemImages[i][k] = null;
            data.itemTexts[i][k] = null;
            data.itemLinks[i][k] = null;
         }

         data.itemImages[i] = null;
         data.itemTexts[i] = null;
         data.itemLinks[i] = null;
      }

      data.types = null;
      data.texts = null;
      data.images = null;
      data.itemImages = (Picture[][]) null;
      data.itemTexts = (Text[][]) null;
      data.itemLinks = (Text[][]) null;
      data.itemImages = (Picture[][]) null;
      data.imageXs = null;
      data.imageYs = null;
      data.itemCounts = null;
      // count returns to 0, matching the emptied arrays until loadResource runs again.
      data.count = 0;
      this.cursorFrame = null;

      // The highlighter is disposed only once; the null check covers a repeated release.
      if (this.eventHandler != null) {
         UiHelper.dispose(this.eventHandler);
         this.eventHandler = null;
      }
   }

}
