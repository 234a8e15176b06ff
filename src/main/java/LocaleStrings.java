/*
 * Holds the game's display strings in public static fields and fills them when the class loads,
 * from one of five hard-coded language tables. The table is chosen by the device's
 * microedition.locale property. resetStrings reads that property and calls exactly one init
 * method, which overwrites the fields that method assigns. Other code reads the fields directly,
 * so running resetStrings again switches the language in place for every reader at once. Two Image
 * fields share the same static holder, and releaseImages drops both references.
 */
import javax.microedition.lcdui.Image;

public class LocaleStrings {

	/**
	 * Code of the table loaded last. Each init method sets it to the prefix that resetStrings
	 * tested, so the "en" initializer value is overwritten as soon as the static block runs.
	 */
	public static String localeCode = "en";

	/**
	 * Mutable text fields, assigned only by the init methods below. They are null until the class
	 * is initialized, and reading one from another class triggers that initialization first, so
	 * the reader gets the value set by the chosen table.
	 */
	public static String copyrightText;
	public static String selectLabel;
	public static String backLabel;
	public static String menuLabel;
	public static String okLabel;
	public static String storeLabel;
	public static String gameLabel;
	public static String newLabel;
	public static String aboutLabel;
	public static String helpLabel;
	public static String exitLabel;
	public static String optionsLabel;
	public static String vibrateLabel;
	public static String soundLabel;
	public static String onLabel;
	public static String offLabel;
	public static String gameOverText;
    public static String wonText;
    public static String lostText;
	/**
	 * From here on, several strings hold a literal <N> or <S> token marking where a value is
	 * inserted, and this class never substitutes them. The token's position changes with the
	 * language, so a substitution has to search for it rather than assume it comes first or last.
	 */
	public static String playerWonText;
	public static String playerTurnText;
    public static String scoreText;
	public static String yourScoreText;
	public static String bestScoreText;
    public static String bestScoreYoursText;
    /**
     * billiardsTitle is "Billiards" in all five tables, while the per-game texts are translated.
     * Each title matches its name field in every table; for example, French nineBallsTitle and
     * nineBallsName are both "Neuf billes".
     */
    public static String billiardsTitle;
    public static String nineBallsTitle;
    public static String fastPyramidTitle;
    public static String snookerTitle;
	public static String onePlayerLabel;
	public static String twoPlayersLabel;
	public static String pressKeyText;
	/**
	 * Foul-reason messages. None of them carries a token, unlike foulsText and foulText.
	 */
	public static String cueBallPocketedText;
	public static String blackBallPocketedText;
	public static String wrongBallPocketedText;
	public static String wrongFirstContactText;
	public static String noContactText;
	public static String noBallPocketedText;
    public static String cueBallPocketedNoContactText;
	/**
	 * Plural count message. foulText, near the end of the list, is its singular form, and both
	 * carry <N>, so choosing between the two is left to the reader of these fields.
	 */
	public static String foulsText;
	public static String player1NameLabel;
	public static String player2NameLabel;
	public static String errorTitle;
	public static String sameNameText;
	/**
	 * The rule texts contain keypad labels such as <4>, <5>, <6> and <0>, written in the same
	 * angle-bracket form as the <N> and <S> tokens. Any replacement run over these strings must
	 * therefore match the exact token, not any bracketed text.
	 */
	public static String nineBallsRulesText;
	public static String fastPyramidRulesText;
	public static String snookerRulesText;
	public static String pleaseWaitText;
    public static String nineBallsName;
    public static String fastPyramidName;
    public static String snookerName;
	public static String player1Default;
	public static String player2Default;
	public static String foulText;
	/**
	 * Only initEnglish assigns these three labels. The other four tables leave them untouched, so
	 * under those locales the labels keep whatever value they had before, and they are null when
	 * that table is the first one loaded.
	 */
	public static String chineseLabel;
	public static String simplifiedLabel;
	public static String traditionalLabel;

	/**
	 * Image references kept alongside the strings. This class never loads them; releaseImages only
	 * sets both to null.
	 */
	public static Image tableImage;
	public static Image ballImage;

	static {
		// Runs once, when the class is initialized, so a language's strings are in place before
		// the first outside read. Later calls to resetStrings repeat the same selection against
		// the current property value.
		resetStrings();
	}

	// Picks the string table matching the device locale, English by default.
	public static void resetStrings() {
		// Starts as null so that a failed property lookup falls through to the English branch
		// below.
		String locale = null;
		try {
			// MIDP devices report a code such as "fr-FR" or "en-US". getProperty returns null when
			// the property is not defined.
			locale = System.getProperty("microedition.locale");
		} catch(IllegalArgumentException e) {
			System.out.println("Cannot find system property.");
		}
		// Matching is a case-sensitive prefix test, checked in this order: "fr-CA" loads French
		// and "de_AT" loads German, while "FR" or "pt-BR" matches nothing and ends in English,
		// just as null does. The explicit "en" branch and the final else load the same table, so a
		// new language needs its own prefix test placed before that else.
		if (locale == null)
			initEnglish();
		else if (locale.startsWith("fr"))
			initFrench();
		else if (locale.startsWith("es"))
			initSpanish();
		else if (locale.startsWith("it"))
			initItalian();
		else if (locale.startsWith("de"))
			initGerman();
		else if (locale.startsWith("en"))
			initEnglish();
		else
			initEnglish();
	}

	/**
	 * Instances hold no state and the argument is ignored. All text lives in static fields, so an
	 * instance adds nothing beyond the class initialization that the first use of the class
	 * triggers.
	 */
	public LocaleStrings(int value) {
	}

	/**
	 * Fallback table for null, "en" and unmatched locales. It is the only table that assigns every
	 * String field declared above.
	 */
	private static void initEnglish() {
		// Unmatched locales also end up here, so a "pt-BR" device reads localeCode "en" rather
		// than its real code.
		localeCode = "en";

		// Assignments follow the declaration order, and every other table repeats that order, so a
		// newly added field needs a line in each of the five methods to avoid staying null under
		// some locales.
		copyrightText = "Billiards v.05.00.04. Copyright 2004 Example Games, All rights reserved"; 
		selectLabel = "Select";
		backLabel = "Back";
		menuLabel = "Menu";
		okLabel = "Ok";
		storeLabel = "Store";
		gameLabel = "Game";
		newLabel = "New";
		aboutLabel = "About";
		helpLabel = "Help";
		exitLabel = "Exit";
		optionsLabel = "Options";
		vibrateLabel = "Vibrate";
		soundLabel = "Sound";
		onLabel = "On";
		offLabel = "Off";
		gameOverText = "Game Over";
		wonText = "You won!";
		lostText = "You lost!";
		playerWonText = "Player <N> won!";
		// The token's position varies by table: German "<N> ist dran" puts it first and Italian
		// "Tocca a <N>" puts it last, while English has it in the middle.
		playerTurnText = "Player <N> turn";
		// <S> appears only in the four score strings and <N> only in the player and foul strings,
		// in every table. No string mixes the two tokens.
		scoreText = "Score: <S>";
		yourScoreText = "Your score <S>";
		bestScoreText = "The best score <S>";
		bestScoreYoursText = "Your score <S> is the best";
		billiardsTitle = "Billiards";
		nineBallsTitle = "Nine Balls";
		fastPyramidTitle = "Fast Pyramid";
		snookerTitle = "Snooker";
		onePlayerLabel = "1 Player";
		twoPlayersLabel = "2 Players";
		pressKeyText = "Press a key";
		cueBallPocketedText = "Cue ball is pocketed";
		blackBallPocketedText = "Black ball is pocketed";
		wrongBallPocketedText = "Incorrect ball is pocketed";
		wrongFirstContactText = "Wrong first contact of cue ball";
		noContactText = "Cue ball didn't touch with any ball";
		noBallPocketedText = "You didn't pocket any ball";
	    cueBallPocketedNoContactText = "You pocketed cue ball without any contact";
		foulsText = "You have <N> fouls";
		player1NameLabel = "Player 1 Name";
		player2NameLabel = "Player 2 Name";
		errorTitle = "Error";
		sameNameText = "The name of Player 1 equals the name of Player 2. Enter another name";
		// Each rule text is a single long string with no line breaks. This class does no wrapping
		// to fit a screen width.
		nineBallsRulesText = "The aim of the game is to get the highest score by pocketing all the balls, except the black ball. You can get the highest scores by pocketing one ball off another ball. The cue ball is always white. For each strike, the cue ball must hit the lowest numbered ball first. To aim your cue use the navigation key or keys <4> and <6>; then press and hold <5> to choose the strike force, releasing it to hit the cue ball.";
		fastPyramidRulesText = "The aim of the game is to pocket more balls than your opponent. Any ball can be picked to be the cue ball. If no balls are pocketed on your strike, your opponent gets their turn. If both opponents get the same score, the last one to pocket a ball wins. Use <0> key to choose a cue ball. To aim your cue use the navigation key or keys <4> and <6>; then press and hold <5> to choose the strike force, releasing it to hit the cue ball.";
		snookerRulesText = "The aim of the game is to get the highest score by pocketing all the balls. Red and color balls are pocketed alternately until all red balls are pocketed, after which the color balls are pocketed in ascending order of value. The cue ball is always white. To aim your cue use the navigation key or keys <4> and <6>; then press and hold <5> to choose the strike force, releasing it to hit the cue ball.";
		pleaseWaitText = "Please wait";
		nineBallsName = "Nine Balls";
		fastPyramidName = "Fast Pyramid";
		snookerName = "Snooker";
		player1Default = "Player-1";
		player2Default = "Player-2";
		// Singular form of foulsText. In Italian the pair differs only by its ending, "<N> errore"
		// against "<N> errori", so the count decides which string fits the sentence.
		foulText = "You have <N> foul";
		chineseLabel = "Chinese";
		simplifiedLabel = "Simplified";
		traditionalLabel = "Traditional";
	}

	/**
	 * French table, selected for any locale starting with "fr". It assigns localeCode and every
	 * text field except chineseLabel, simplifiedLabel and traditionalLabel.
	 */
	private static void initFrench() {
		localeCode = "fr";

		// These tables contain accented and inverted-punctuation characters. The source must be
		// compiled with the encoding the file is saved in, or these literals come out garbled on
		// the device.
		copyrightText = "Billiards v.05.00.04. Copyright 2004 Example Games, Tous droits réservés"; 
        // Several command labels are shortened with a trailing period, for example "Sélect." and
        // "Précéd.". Changing them to full words alters the label length.
        selectLabel = "Sélect.";
		backLabel = "Précéd.";
		menuLabel = "Menu";
		okLabel = "Ok";
		storeLabel = "Mémori.";
		gameLabel = "Jeu";
		newLabel = "Nouveau";
		aboutLabel = "A propos de";
		helpLabel = "Aide";
		exitLabel = "Quitter";
		optionsLabel = "Options";
		vibrateLabel = "Vibreur";
		soundLabel = "Son";
		onLabel = "Oui";
		offLabel = "Non";
		gameOverText = "Le jeu est terminé";
		wonText = "Vous avez gagné!";
		lostText = "Vous avez perdu!";
		playerWonText = "Le joueur <N> a gagné!";
		playerTurnText = "Tour joueur <N>";
		scoreText = "Résultat: <S>";
		yourScoreText = "Votre score <S>";
		bestScoreText = "Meilleur score <S>";
		bestScoreYoursText = "Votre score <S> est le meilleur";
		billiardsTitle = "Billiards";
		nineBallsTitle = "Neuf billes";
		fastPyramidTitle = "Pyramide rapide";
		snookerTitle = "Snooker";
		onePlayerLabel = "1 joueur";
		twoPlayersLabel = "2 joueurs";
		pressKeyText = "Appuyez sur le touche";
		cueBallPocketedText = "Bille de tir empochée";
		blackBallPocketedText = "La bille noire a été empochée";
		wrongBallPocketedText = "La bille incorrecte a été empochée";
		wrongFirstContactText = "Mauvais contact bille de tir";
		noContactText = "La bille de tir n'a pas touché de bille";
		noBallPocketedText = "Vous n'avez envoyé aucune bille dans les trous";
	    cueBallPocketedNoContactText = "La bille de tir est rentrée sans toucher d'autre bille";
		foulsText = "Vous avez <N> mauvaises billes";
		player1NameLabel = "Nom du joueur 1";
		player2NameLabel = "Nom du joueur 2";
		errorTitle = "Erreur";
		sameNameText = "Nom du joueur 1 identique à celui de joueur 2. Entrez un autre nom";
		nineBallsRulesText = "Le but du jeu est d'obtenir le score le plus élevé en empochant toutes les billes, sauf la noire. Vous obtenez les scores les plus élevés lorsque vous empochez une bille en en frappant une autre. La bille de tir est toujours blanche. A chaque fois, elle doit toucher d'abord la bille portant le nombre le plus bas. Pour diriger la queue, utilisez les touches de navigation <4> et <6>; pour choisir la force de frappe, appuyez sur <5> et maintenez enfoncé; relâchez pour frapper la bille.";
		fastPyramidRulesText = "Le but du jeu est d'empocher davantage de billes que votre adversaire. Vous pouvez jouer n'importe quelle bille. Si vous n'empochez aucune bille, vous passez la main à votre adversaire. En cas d'égalité de score, le dernier joueur à empocher une bille gagne. Utilisez la touche <0> pour choisir la bille de tir. Pour viser, utilisez les touches de navigation <4> ou <6>; pour choisir la force de frappe, appuyez sur<5> et maintenez enfoncé; relâchez pour frapper la bille.";
		snookerRulesText = "Le but du jeu est d'obtenir le score le plus élevé en empochant toutes les billes. Pour marquer, il faut blouser les rouges et une autre couleur alternativement jusqu'à ce que toutes les rouges soient blousées. Ensuite toutes les couleurs sont blousées par valeur ascendante. La bille de tir est toujours blanche. Pour viser, utilisez les touches de navigation <4> et <6>; pour choisir la force de frappe, appuyez sur <5> et maintenez enfoncé; relâchez pour frapper la bille de jeu.";
		pleaseWaitText = "Veuillez attendre";
		nineBallsName = "Neuf billes";
		fastPyramidName = "Pyramide rapide";
		snookerName = "Snooker";
		player1Default = "Joueur-1";
		player2Default = "Joueur-2";
		foulText = "Vous avez <N> mauvaise bille";
	}

	/**
	 * German table, selected by a "de" prefix. Like the French table, it skips the three Chinese
	 * labels.
	 */
	private static void initGerman() {
		localeCode = "de";

		copyrightText = "Billiards v.05.00.04. Copyright 2004 Example Games, Alle Rechte vorbehalten"; 
        selectLabel = "Wählen";
		backLabel = "Zurück";
		menuLabel = "Menü";
		okLabel = "Ok";
		storeLabel = "Speich.";
		gameLabel = "Spiel";
		newLabel = "Neu";
		aboutLabel = "Info";
		helpLabel = "Hilfe";
		exitLabel = "Beenden";
		optionsLabel = "Optionen";
		vibrateLabel = "Vibrieren";
		soundLabel = "Sound";
		onLabel = "Ein";
		offLabel  = "Aus";
		gameOverText = "Spiel zu Ende";
		wonText = "Gewonnen!";
		lostText = "Verloren!";
		playerWonText = "Spieler <N> hat gewonnen!";
		// Here the <N> token leads the sentence, which is the case the note above the first token
		// strings warns about.
		playerTurnText = "<N> ist dran";
		scoreText = "Ergebnis: <S>";
		yourScoreText = "Ihr Ergebnis <S>";
		bestScoreText = "Bestes Ergebnis <S>";
		bestScoreYoursText = "Ihr Ergebnis <S> ist am besten";
		billiardsTitle = "Billiards";
		nineBallsTitle = "Neun Kugeln";
		fastPyramidTitle = "Schnelle Pyramide";
		snookerTitle = "Snooker";
		onePlayerLabel = "1 Spieler";
		twoPlayersLabel = "2 Spieler";
		pressKeyText = "Knopf drücken";
		cueBallPocketedText = "Spielkugel versenkt";
		blackBallPocketedText = "Schwarze Kugel wurde versenkt";
		wrongBallPocketedText = "Falsche Kugel wurde versenkt";
		wrongFirstContactText = "Falscher Erstkontakt der Spielkugel";
		noContactText = "Spielkugel hatte keinen Kontakt";
		noBallPocketedText = "Sie haben keine Kugeln versenkt";
	    cueBallPocketedNoContactText = "Die Spielkugel wurde ohne Berührung der anderen Kugel eingelocht";
		foulsText = "Sie haben <N> Fouls";
		player1NameLabel = "Spieler 1 Name";
		player2NameLabel = "Spieler 2 Name";
		errorTitle = "Fehler";
		sameNameText = "Die Namen von Spieler 1 und 2 sind gleich. Wählen Sie einen anderen Namen";
		nineBallsRulesText = "Ziel des Spiels ist es, die höchste Punktzahl zu erzielen, indem Sie alle Kugeln mit Ausnahme der schwarzen versenken. Die meisten Punkte erhalten Sie, wenn Sie eine Kugel durch eine andere versenken. Die Spielkugel ist immer weiß. Bei jedem Stoß muss die Spielkugel zuerst die Kugel mit dem niedrigsten Wert treffen. Um mit dem Queue zu zielen, verwenden Sie die Navigationstaste oder die Tasten <4> und <6>. Danach drücken und halten Sie <5>, um die Stoßstärke zu bestimmen. Durch Loslassen stoßen Sie die Spielkugel an.";
		fastPyramidRulesText = "Ziel des Spiels ist es, mehr Kugeln zu versenken als Ihr Gegner. Jede Kugel kann als Spielkugel gewählt werden. Wenn durch Ihren Stoß keine Kugeln versenkt werden, ist der Gegner dran. Wenn beide Spieler die gleiche Punktzahl haben, gewinnt der, der zuletzt eine Kugel versenkt. Mit <0> wählen Sie die Spielkugel. Um mit dem Queue zu zielen, verwenden Sie die Navigationstaste oder die Tasten <4> und <6>. Danach drücken und halten Sie <5>, um die Stoßstärke zu bestimmen. Durch Loslassen stoßen Sie die Spielkugel an.";
		snookerRulesText = "Ziel des Spiels ist es, alle Kugeln zu versenken, um die höchste Punktzahl zu erzielen. Sie punkten, indem Sie abwechselnd rote und farbige Kugeln versenken, bis alle roten versenkt sind. Danach müssen die farbigen Kugeln mit aufsteigendem Wert versenkt werden. Die Spielkugel ist immer weiß. Um mit dem Queue zu zielen, verwenden Sie die Navigationstaste oder die Tasten <4> und <6>. Danach drücken und halten Sie <5>, um die Stoßstärke zu bestimmen. Durch Loslassen stoßen Sie die Spielkugel an.";
		pleaseWaitText = "Warten Sie bitte";
		nineBallsName = "Neun Kugeln";
		fastPyramidName = "Schnelle Pyramide";
		snookerName = "Snooker";
		player1Default = "Spieler-1";
		player2Default = "Spieler-2";
		foulText = "Sie haben <N> Foul";
	}

	/**
	 * Italian table, selected by an "it" prefix. It assigns the same field set as the French and
	 * German tables.
	 */
	private static void initItalian() {
        localeCode = "it";

		copyrightText = "Billiards v.05.00.04. Copyright 2004 Example Games, Tutti i diritti riservati"; 
        selectLabel = "Scegli";
		backLabel = "Torna";
		menuLabel = "Menu";
		okLabel = "Ok";
		storeLabel = "Salva";
		gameLabel = "Gioco";
		newLabel = "Nuovo";
		aboutLabel = "Info";
		helpLabel = "Guida";
		exitLabel = "Esci";
		optionsLabel = "Opzioni";
		vibrateLabel = "Vibra";
		soundLabel = "Suono";
		onLabel = "On";
		offLabel = "Off";
		gameOverText = "Partita conclusa";
		wonText = "Hai vinto!";
		lostText = "Hai perso!";
		playerWonText = "Giocatore <N> ha vinto!";
		playerTurnText = "Tocca a <N>";
		scoreText = "Risultato: <S>";
		yourScoreText = "Punteggio <S>";
		bestScoreText = "Miglior punteggio <S>";
		bestScoreYoursText = "Il punteggio <S> è il migliore";
		billiardsTitle = "Billiards";
		nineBallsTitle = "Nove palle";
		fastPyramidTitle = "Piramide veloce";
		snookerTitle = "Snooker";
		onePlayerLabel = "1 giocatore";
		twoPlayersLabel = "2 giocatori";
		pressKeyText = "Premi il tasto";
		cueBallPocketedText = "Palla bianca in buca";
		blackBallPocketedText = "Palla nera in buca";
		wrongBallPocketedText = "Palla errata in buca";
		wrongFirstContactText = "La palla bianca ha toccato per prima la palla sbagliata";
		noContactText = "La palla bianca non ha toccato nessun altra palla";
		noBallPocketedText = "Nessuna palla in buca";
	    cueBallPocketedNoContactText = "La palla e' entrata in buca senza essere toccata";
		// No "You have" wording in this table: the count token alone opens the message, as it also
		// does in foulText below.
		foulsText = "<N> errori";
		player1NameLabel = "Nome giocatore 1";
		player2NameLabel = "Nome giocatore 2";
		errorTitle = "Errore";
		sameNameText = "Il nome giocatore 1 è uguale al nome giocatore 2. Inserire un nome diverso";
		nineBallsRulesText = "Scopo del gioco è ottenere il punteggio più alto mandando in buca tutte le palle eccetto la nera. È possibile ottenere punteggi più elevati mandando in buca più palle in successione. La palla battente è sempre la palla bianca. Per ciascun colpo, la palla battente deve colpire innanzitutto la palla con il numero più basso. Per mirare, usare il tasto di spostamento o i tasti <4> e <6>; impostare la forza del tiro tenendo premuto il tasto <5>, quindi rilasciarlo per colpire la palla bianca.";
		fastPyramidRulesText = "Scopo del gioco è mandare in buca più palle rispetto all'avversario. È possibile utilizzare qualunque palla come palla battente. Se un tiro fallisce e nessuna palla va in buca, il turno passa all'avversario. In caso di punteggio pari, vince chi manda in buca l'ultima palla. Usare il tasto <0> per scegliere la palla battente. Per mirare, usare il tasto di spostamento o i tasti <4> e <6>; impostare la forza del tiro tenendo premuto il tasto <5>, quindi rilasciarlo per colpire la palla battente.";
		snookerRulesText = "Scopo del gioco è ottenere il punteggio più alto mandando in buca tutte le palle. I punti si ottengono mandando in buca alternativamente una palla rossa, che viene quindi lasciata in buca, e una colorata, che viene invece rimessa in campo. Esaurite le rosse, si devono mandare in buca le bianche in ordine crescente di valore. La palla battente è sempre la palla bianca. Per mirare, usare il tasto di spostamento o i tasti <4> e <6>; impostare la forza del tiro tenendo premuto il tasto <5>, quindi rilasciarlo per colpire la palla battente.";
		pleaseWaitText = "Attendi per favore";
		nineBallsName = "Nove palle";
		fastPyramidName = "Piramide veloce";
		snookerName = "Snooker";
		player1Default = "Giocatore-1";
		player2Default = "Giocatore-2";
		foulText = "<N> errore";
	}

	/**
	 * Spanish table, selected by an "es" prefix. It is the last branch before the English checks
	 * in resetStrings, and it also skips the three Chinese labels.
	 */
	private static void initSpanish() {
        localeCode = "es";

		copyrightText = "Billiards v.05.00.04. Copyright 2004 Example Games, Todos los derechos reservados"; 
        selectLabel = "Selec.";
		backLabel = "Atrás";
		menuLabel = "Menú";
		okLabel = "Ok";
		storeLabel = "Guardar";
		gameLabel = "Juego";
		newLabel = "Nuevo";
		aboutLabel = "Acerca de";
		helpLabel = "Ayuda";
		exitLabel = "Salir";
		optionsLabel = "Opciones";
		vibrateLabel = "Vibra";
		soundLabel = "Sonido";
		onLabel = "Sí";
		offLabel = "No";
		gameOverText = "Fin del juego";
		// The opening exclamation mark is part of the literal, so the exclamation is balanced
		// inside the string itself.
		wonText = "¡Ha ganado!";
		lostText = "¡Ha perdido!";
		playerWonText = "¡El jugador <N> ha ganado!";
		playerTurnText = "Turno del jugador <N>";
		scoreText = "Resultado: <S>";
		yourScoreText = "Su resultado <S>";
		bestScoreText = "Récord: <S>";
		bestScoreYoursText = "Ha batido el récord: <S>";
		billiardsTitle = "Billiards";
		nineBallsTitle = "Nueve Bolas";
		fastPyramidTitle = "Pirámide rápido";
		snookerTitle = "Snooker";
		onePlayerLabel = "1 jugador";
		twoPlayersLabel = "2 jugadores";
		pressKeyText = "Pulse el botón";
		cueBallPocketedText = "Bola blanca metida";
		blackBallPocketedText = "Se ha colado la bola negra";
		wrongBallPocketedText = "Se ha colado la bola incorrecta";
		wrongFirstContactText = "Golpe fallido a la bola blanca";
		noContactText = "Bola blanca no toca bola";
		noBallPocketedText = "No ha introducido ninguna bola";
	    cueBallPocketedNoContactText = "Bola blanca ha sido introducida sin tocar ninguna bola";
		foulsText = "Tiene <N> faltas";
		player1NameLabel = "Nombre jugador 1";
		player2NameLabel = "Nombre jugador 2";
		errorTitle = "Error";
		sameNameText = "El nombre del jugador 1 es igual al de el 2. Introduzca otro nombre";
		nineBallsRulesText = "El objetivo del juego es alcanzar la máxima puntuación introduciendo todas las bolas, excepto la negra. Esto se consigue golpeando una bola con otra. La bola con la que se golpea es siempre la blanca. En cada golpe, la bola blanca debe golpear el mínimo número de bolas. Para apuntar con el taco, utilice la tecla de navegación o las teclas <4> y <6>; después, mantenga pulsada la tecla <5> para elegir la fuerza del impacto que va a llevar la bola blanca.";
		fastPyramidRulesText = "El objetivo del juego es introducir más bolas que su oponente. No hay ninguna bola blanca. Si no introduce ninguna bola en su turno, será el turno de su contrincante. Si los dos jugadores obtienen la misma puntuación, el último en meter una bola gana. Utilice la tecla <0> para elegir la bola con la que va a golpear. Para apuntar con el taco, utilice la tecla de navegación o las teclas <4> y <6>; después, mantenga pulsada la tecla <5> para elegir la fuerza del impacto que va a llevar la bola con la que golpea a la otra bola.";
		snookerRulesText = "El objetivo del juego es alcanzar la máxima puntuación introduciendo todas las bolas. La puntuación se consigue metiendo las bolas rojas turnándolas con las de colores, hasta que todas las rojas están dentro. Después las de colores se meten por orden ascendente de valor. La bola con la que se golpea es siempre la blanca. Para apuntar con el taco, utilice la tecla de navegación o las teclas <4> y <6>; después, mantenga pulsada la tecla <5> para elegir la fuerza del impacto que va a llevar la bola blanca.";
		pleaseWaitText = "Espere por favor";
		nineBallsName = "Nueve Bolas";
		fastPyramidName = "Pirámide rápido";
		snookerName = "Snooker";
		player1Default = "Jugador-1";
		player2Default = "Jugador-2";
		foulText = "Tiene <N> falta";
	}

	/**
	 * Clears both image references so the images can be reclaimed once nothing else holds them.
	 * ImageReleaseTask calls this before it marks the game ready, so both fields already read null
	 * by the time setReady runs.
	 */
	public static void releaseImages() {
		try {
			// Code that reads tableImage or ballImage after this sees null until something assigns
			// them again; this class never does.
			tableImage = null;
			ballImage = null;
		} catch(Exception e) { System.out.println(e); e.printStackTrace(); }
	}

}
