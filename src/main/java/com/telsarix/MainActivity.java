package com.telsarix;

import common.PrefsHolder;
import common.Reconciler;

import material.ButtonDefaults;
import material.Buttons;
import material.ColorScheme;
import material.LocalColors;
import material.OutlinedField;
import material.TextLabel;

import input.PasswordVisualTransformation;

import runtime.Composer;
import runtime.Composables;
import runtime.CompositionContext;
import runtime.CompositionLocal;
import runtime.Composers;
import runtime.MutableState;
import runtime.RecomposeScope;
import runtime.ScopeHolder;
import runtime.SnapshotPolicy;

import ui.Alignments;
import ui.Modifier;
import ui.ModifierCompanion;
import ui.ModifierLayout;
import ui.VerticalAlignment;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.foundation.layout.FillElement;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.SwitchKt;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;

import app.tunnel.ActivityActionInvoker;
import app.tunnel.CellularPrefHandler;
import app.tunnel.ComposableSingletons;
import tunnel.LogEffect;
import app.tunnel.MainContent;
import app.tunnel.ServiceActionRunner;
import app.tunnel.SignInAction;
import app.tunnel.SignInButtonContent;
import app.tunnel.Snapshot;
import app.tunnel.StatusCard;
import app.tunnel.TextFieldBinder;
import app.tunnel.TunnelState;
import app.tunnel.TunnelStatus;

import activity.BaseActivity;

import java.util.Arrays;
import java.util.List;

import node.NodeFactory;
import node.NodeSetter;
import node.NodeSetters;

import platform.ComposeHost;

import layout.Arrangement;
import layout.ColumnLayout;
import layout.Dividers;
import layout.LayoutDefaults;
import layout.Layouts;
import layout.MeasurePolicy;
import layout.Row;
import layout.RowMeasurePolicy;
import layout.Spacing;

import lazy.LazyListState;
import lazy.ListStates;

import lists.LazyLists;

import text.KeyboardOptions;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.sequences.SequencesKt;

import lambdas.ComposableLambda;
import lambdas.ComposableLambdas;

import font.TextDefaults;

import util.ComposeUtils;

import content.ViewParams;

import kotlinx.coroutines.CoroutineScope;

/** Hosts the sign-in form and the home screen with start/stop controls, status and the activity log. */
public final class MainActivity extends BaseActivity {
    public PrefsHolder prefs;

    /**
     * Uses binary units in steps of 1024. Anything below 1024, including a negative count, prints
     * as whole bytes. For example, 1536 gives "1.5 KB" and 5368709120 gives "5.00 GB".
     * String.format uses the default locale, so the decimal mark can be a comma.
     */
    public static final String formatBytes(MainActivity mainActivity, long bytes) {
        if (bytes < 1024L) {
            return bytes + " B";
        }
        if (bytes < 1048576L) {
            return String.format("%.1f KB", Arrays.copyOf(new Object[]{Double.valueOf(bytes / 1024.0d)}, 1));
        }
        if (bytes < 1073741824L) {
            return String.format("%.1f MB", Arrays.copyOf(new Object[]{Double.valueOf(bytes / 1048576.0d)}, 1));
        }
        return String.format("%.2f GB", Arrays.copyOf(new Object[]{Double.valueOf(bytes / 1.073741824E9d)}, 1));
    }

    public final void SignInScreen(Function0 onSignedIn, Composer composer, int changedFlags) {
        composer.startRestartGroup(1637957894);
        // The body is skipped only when the flags masked with 0x13 equal 18 and the composer
        // reports it may skip. A change of this activity sets 32 instead of 16, which forces the
        // body to run.
        if (((changedFlags | (composer.changedInstance(this) ? 32 : 16)) & 0x13) == 18 && composer.skipping()) {
            composer.skipToGroupEnd();
        } else {
            composer.startReplaceableGroup(1254794905);
            Object rememberedValue = composer.rememberedValue();
            Object empty = Composers.empty;
            SnapshotPolicy policy = SnapshotPolicy.DEFAULT;
            // Each state is built only on the first composition, while the slot still holds
            // Composers.empty. Later recompositions reuse it, so text typed into a field is not
            // overwritten by the stored preference.
            if (rememberedValue == empty) {
                PrefsHolder prefsHolder = this.prefs;
                // prefs is assigned in onCreate before any content is set. If it is still null,
                // Intrinsics.throwUninitializedPropertyAccessException is called, and throw null raises a NullPointerException if that call
                // returns.
                if (prefsHolder != null) {
                    String string = prefsHolder.sharedPrefs.getString("server", "https://gateway.example");
                    rememberedValue = Composables.mutableState(string != null ? string : "https://gateway.example", policy);
                    composer.updateRememberedValue(rememberedValue);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
            }
            MutableState server = (MutableState) rememberedValue;
            composer.end(false);
            composer.startReplaceableGroup(1254796891);
            Object rememberedValue2 = composer.rememberedValue();
            if (rememberedValue2 == empty) {
                PrefsHolder prefsHolder2 = this.prefs;
                if (prefsHolder2 != null) {
                    String string2 = prefsHolder2.sharedPrefs.getString("username", "");
                    rememberedValue2 = Composables.mutableState(string2 == null ? "" : string2, policy);
                    composer.updateRememberedValue(rememberedValue2);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
            }
            MutableState username = (MutableState) rememberedValue2;
            composer.end(false);
            composer.startReplaceableGroup(1254798927);
            Object rememberedValue3 = composer.rememberedValue();
            if (rememberedValue3 == empty) {
                // The password starts empty on every first composition and is never read from
                // preferences.
                rememberedValue3 = Composables.mutableState("", policy);
                composer.updateRememberedValue(rememberedValue3);
            }
            MutableState password = (MutableState) rememberedValue3;
            composer.end(false);
            composer.startReplaceableGroup(1254800631);
            Object rememberedValue4 = composer.rememberedValue();
            if (rememberedValue4 == empty) {
                PrefsHolder prefsHolder3 = this.prefs;
                if (prefsHolder3 != null) {
                    String string3 = prefsHolder3.sharedPrefs.getString("device_name", "");
                    String str = string3 == null ? "" : string3;
                    // An empty stored name is replaced by the system device name if that is set
                    // and non-blank, otherwise by manufacturer plus model. Only this derived name
                    // goes through StringsKt.take with a limit of 64; a stored name is used as
                    // it is.
                    if (str.length() == 0) {
                        String string4 = Settings.Global.getString(getContentResolver(), "device_name");
                        if (string4 == null || StringsKt.isBlank(string4)) {
                            string4 = null;
                        }
                        if (string4 == null) {
                            string4 = Build.MANUFACTURER + " " + Build.MODEL;
                        }
                        str = StringsKt.take(string4, 64);
                    }
                    rememberedValue4 = Composables.mutableState(str, policy);
                    composer.updateRememberedValue(rememberedValue4);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
            }
            MutableState deviceName = (MutableState) rememberedValue4;
            composer.end(false);
            composer.startReplaceableGroup(1254803538);
            Object rememberedValue5 = composer.rememberedValue();
            if (rememberedValue5 == empty) {
                rememberedValue5 = Composables.mutableState(Boolean.FALSE, policy);
                composer.updateRememberedValue(rememberedValue5);
            }
            MutableState signingIn = (MutableState) rememberedValue5;
            composer.end(false);
            composer.startReplaceableGroup(1254805327);
            Object rememberedValue6 = composer.rememberedValue();
            if (rememberedValue6 == empty) {
                rememberedValue6 = Composables.mutableState("", policy);
                composer.updateRememberedValue(rememberedValue6);
            }
            MutableState message = (MutableState) rememberedValue6;
            composer.end(false);
            Object rememberedValue7 = composer.rememberedValue();
            if (rememberedValue7 == empty) {
                // The scope holder is remembered once, so SignInAction receives the same scope on
                // every pass instead of a new one.
                rememberedValue7 = new ScopeHolder(Composables.rememberScope(composer));
                composer.updateRememberedValue(rememberedValue7);
            }
            CoroutineScope scope = ((ScopeHolder) rememberedValue7).jobScope;
            ModifierCompanion companion = ModifierCompanion.INSTANCE;
            Modifier resolve = ComposeUtils.resolve(companion, ComposeUtils.currentLocals(composer));
            MeasurePolicy rememberPolicy = Layouts.rememberPolicy(new Spacing(10), composer, 6);
            int keyHash = composer.compoundKeyHash;
            CompositionContext currentCompositionContext = composer.currentCompositionContext();
            Modifier materialize = ModifierLayout.materialize(composer, resolve);
            NodeFactory nodeFactory = NodeSetters.constructor;
            // A node is created only while inserting; otherwise the node already at this position
            // is reused, and its policy, context and modifier are applied to it again.
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            Composables.updateNode(composer, rememberPolicy, NodeSetters.measurePolicy);
            Composables.updateNode(composer, currentCompositionContext, NodeSetters.compositionContext);
            NodeSetter nodeSetter = NodeSetters.reconciler;
            // Reconcile runs on insertion, or when the remembered value differs from the current
            // compound key hash.
            if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), Integer.valueOf(keyHash))) {
                Reconciler.reconcile(keyHash, composer, keyHash, nodeSetter);
            }
            Composables.updateNode(composer, materialize, NodeSetters.modifier);
            TextLabel.show("TelsaRix", null, 0L, ComposeUtils.sp(26), TextDefaults.titleStyle, null, 0L, 0L, 0, false, 0, 0, null, composer, 199686, 0, 131030);
            CompositionLocal localColors = LocalColors.CURRENT;
            TextLabel.show("Sign in to share this phone's internet connection with your own browser profiles.", null, ((ColorScheme) composer.consume(localColors)).subtle, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 131066);
            Dividers.divider(composer, SizeKt.height(companion, 4));
            String serverText = (String) server.getValue();
            FillElement fillWidth = SizeKt.FillWholeMaxWidth;
            KeyboardOptions uriKeyboard = new KeyboardOptions(5, 123);
            composer.startReplaceableGroup(803327621);
            Object rememberedValue8 = composer.rememberedValue();
            if (rememberedValue8 == empty) {
                // Each binder is remembered once with its own tag (0 to 3 here), so edits always
                // write into the same state object.
                rememberedValue8 = new TextFieldBinder(server, 0);
                composer.updateRememberedValue(rememberedValue8);
            }
            Function1 onServerChange = (Function1) rememberedValue8;
            composer.end(false);
            OutlinedField.draw(serverText, onServerChange, fillWidth, false, null, ComposableSingletons.serverFieldLambda, null, null, uriKeyboard, null, true, 0, 0, null, null, composer, 1573296, 12779520, 8224696);
            String usernameText = (String) username.getValue();
            composer.startReplaceableGroup(803334531);
            Object rememberedValue9 = composer.rememberedValue();
            if (rememberedValue9 == empty) {
                rememberedValue9 = new TextFieldBinder(username, 1);
                composer.updateRememberedValue(rememberedValue9);
            }
            Function1 onUsernameChange = (Function1) rememberedValue9;
            composer.end(false);
            OutlinedField.draw(usernameText, onUsernameChange, fillWidth, false, null, ComposableSingletons.usernameFieldLambda, null, null, null, null, true, 0, 0, null, null, composer, 1573296, 12582912, 8257464);
            String passwordText = (String) password.getValue();
            PasswordVisualTransformation masked = new PasswordVisualTransformation();
            KeyboardOptions passwordKeyboard = new KeyboardOptions(7, 123);
            composer.startReplaceableGroup(803338748);
            Object rememberedValue10 = composer.rememberedValue();
            if (rememberedValue10 == empty) {
                rememberedValue10 = new TextFieldBinder(password, 2);
                composer.updateRememberedValue(rememberedValue10);
            }
            Function1 onPasswordChange = (Function1) rememberedValue10;
            composer.end(false);
            OutlinedField.draw(passwordText, onPasswordChange, fillWidth, false, null, ComposableSingletons.passwordFieldLambda, null, masked, passwordKeyboard, null, true, 0, 0, null, null, composer, 1573296, 12779520, 8208312);
            String deviceNameText = (String) deviceName.getValue();
            composer.startReplaceableGroup(803347877);
            Object rememberedValue11 = composer.rememberedValue();
            if (rememberedValue11 == empty) {
                rememberedValue11 = new TextFieldBinder(deviceName, 3);
                composer.updateRememberedValue(rememberedValue11);
            }
            Function1 onDeviceNameChange = (Function1) rememberedValue11;
            composer.end(false);
            OutlinedField.draw(deviceNameText, onDeviceNameChange, fillWidth, false, null, ComposableSingletons.deviceNameFieldLambda, ComposableSingletons.dashboardFieldLambda, null, null, null, true, 0, 0, null, null, composer, 1573296, 12583296, 8253368);
            composer.startReplaceableGroup(803354907);
            // The error line is drawn only for a non-empty message. The surrounding replaceable
            // group keeps slot positions stable whether or not it is shown.
            if (((String) message.getValue()).length() > 0) {
                TextLabel.show((String) message.getValue(), null, ((ColorScheme) composer.consume(localColors)).danger, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066);
            }
            composer.end(false);
            // Sign-in is enabled only when no attempt is running and the server, username and
            // device name are non-blank. The password only has to be non-empty, so a password made
            // of spaces is accepted.
            boolean canSignIn = !((Boolean) signingIn.getValue()).booleanValue() && !StringsKt.isBlank((String) server.getValue()) && !StringsKt.isBlank((String) username.getValue()) && ((String) password.getValue()).length() > 0 && !StringsKt.isBlank((String) deviceName.getValue());
            Modifier buttonModifier = SizeKt.height(fillWidth, 50);
            composer.startReplaceableGroup(803359454);
            // Rebuilt only when the scope or this activity instance changes. A kept action still
            // sees current input because it holds the states, not copies of their values.
            boolean changed = composer.changedInstance(scope) | composer.changedInstance(this);
            Object rememberedValue12 = composer.rememberedValue();
            if (changed || rememberedValue12 == empty) {
                rememberedValue12 = new SignInAction(scope, signingIn, message, this, server, username, password, deviceName, onSignedIn);
                composer.updateRememberedValue(rememberedValue12);
            }
            Function0 signIn = (Function0) rememberedValue12;
            composer.end(false);
            Buttons.button(signIn, buttonModifier, canSignIn, null, null, null, null, null, ComposableLambdas.composableLambda(1182546540, new SignInButtonContent(signingIn), composer), composer, 805306416, 504);
            composer.end(true);
        }
        // A non-null scope receives a block that re-invokes this screen with the same onSignedIn
        // and flags. Here the trailing argument is 1; HomeScreen passes 0.
        RecomposeScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new ActivityActionInvoker(this, onSignedIn, changedFlags, 1);
        }
    }

    public final void HomeScreen(Function0 onSignOut, Composer composer, int changedFlags) {
        composer.startRestartGroup(-1235031822);
        // Bit 4 or 2 records whether onSignOut changed, and bit 32 or 16 whether this activity
        // changed. Only when the masked value is 18 and the composer allows it is the body
        // skipped.
        int flags = changedFlags | (composer.changedInstance(onSignOut) ? 4 : 2) | (composer.changedInstance(this) ? 32 : 16);
        if ((flags & 0x13) == 18 && composer.skipping()) {
            composer.skipToGroupEnd();
        } else {
            // Both flows are collected here, so a new snapshot or a new log list recomposes this
            // screen.
            MutableState snapshot = Composables.collectState(TunnelState.snapshotRef, composer);
            MutableState log = Composables.collectState(TunnelState.logRef, composer);
            composer.startReplaceableGroup(361250074);
            Object rememberedValue = composer.rememberedValue();
            Object empty = Composers.empty;
            if (rememberedValue == empty) {
                PrefsHolder prefsHolder = this.prefs;
                if (prefsHolder != null) {
                    // Read from preferences only on the first composition. After that the value
                    // lives in this state, which CellularPrefHandler receives.
                    rememberedValue = Composables.mutableState(Boolean.valueOf(prefsHolder.sharedPrefs.getBoolean("force_cellular", false)), SnapshotPolicy.DEFAULT);
                    composer.updateRememberedValue(rememberedValue);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
            }
            MutableState forceCellular = (MutableState) rememberedValue;
            composer.end(false);
            // Any status other than STOPPED or SIGNED_OUT counts as active. Intermediate states
            // therefore also show the stop control and pass false as the fourth argument below.
            boolean active = !(((Snapshot) snapshot.getValue()).status == TunnelStatus.STOPPED || ((Snapshot) snapshot.getValue()).status == TunnelStatus.SIGNED_OUT);
            Spacing spacing = new Spacing(12);
            ModifierCompanion modifier = ModifierCompanion.INSTANCE;
            MeasurePolicy rememberPolicy = Layouts.rememberPolicy(spacing, composer, 6);
            int columnHash = composer.compoundKeyHash;
            CompositionContext currentCompositionContext = composer.currentCompositionContext();
            Modifier materialize = ModifierLayout.materialize(composer, modifier);
            NodeFactory nodeFactory = NodeSetters.constructor;
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = NodeSetters.measurePolicy;
            Composables.updateNode(composer, rememberPolicy, setMeasurePolicy);
            NodeSetter setCompositionContext = NodeSetters.compositionContext;
            Composables.updateNode(composer, currentCompositionContext, setCompositionContext);
            NodeSetter setKeyHash = NodeSetters.reconciler;
            if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), Integer.valueOf(columnHash))) {
                Reconciler.reconcile(columnHash, composer, columnHash, setKeyHash);
            }
            NodeSetter setModifier = NodeSetters.modifier;
            Composables.updateNode(composer, materialize, setModifier);
            VerticalAlignment verticalAlignment = Alignments.CENTER_VERTICAL;
            Arrangement row = LayoutDefaults.row;
            RowMeasurePolicy rowPolicy = Row.rowPolicy(row, verticalAlignment, composer, 48);
            int headerHash = composer.compoundKeyHash;
            CompositionContext currentCompositionContext2 = composer.currentCompositionContext();
            Modifier materialize2 = ModifierLayout.materialize(composer, modifier);
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            Composables.updateNode(composer, rowPolicy, setMeasurePolicy);
            Composables.updateNode(composer, currentCompositionContext2, setCompositionContext);
            if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), Integer.valueOf(headerHash))) {
                Reconciler.reconcile(headerHash, composer, headerHash, setKeyHash);
            }
            Composables.updateNode(composer, materialize2, setModifier);
            // The weight is the constant 1.0, so these checks always pass. They would throw
            // IllegalArgumentException only for a weight of zero or below.
            double weight = 1.0F;
            if (!(weight > 0.0)) {
                throw new IllegalArgumentException("invalid weight 1.0; must be greater than zero");
            }
            LayoutWeightElement element = new LayoutWeightElement(1.0F, true);
            ColumnLayout column = LayoutDefaults.column;
            MeasurePolicy rememberPolicy2 = Layouts.rememberPolicy(column, composer, 0);
            int titleHash = composer.compoundKeyHash;
            CompositionContext currentCompositionContext3 = composer.currentCompositionContext();
            Modifier materialize3 = ModifierLayout.materialize(composer, element);
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            Composables.updateNode(composer, rememberPolicy2, setMeasurePolicy);
            Composables.updateNode(composer, currentCompositionContext3, setCompositionContext);
            if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), Integer.valueOf(titleHash))) {
                Reconciler.reconcile(titleHash, composer, titleHash, setKeyHash);
            }
            Composables.updateNode(composer, materialize3, setModifier);
            TextLabel.show("TelsaRix", null, 0L, ComposeUtils.sp(22), TextDefaults.titleStyle, null, 0L, 0L, 0, false, 0, 0, null, composer, 199686, 0, 131030);
            // Username and device name are read from preferences on every recomposition rather
            // than remembered. For example, "ops" and "Lab phone" give the subtitle "ops · Lab
            // phone", and a missing device name leaves only "ops · ".
            PrefsHolder prefsHolder2 = this.prefs;
            if (prefsHolder2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            SharedPreferences sharedPreferences = prefsHolder2.sharedPrefs;
            String fallback = "";
            String string = sharedPreferences.getString("username", "");
            if (string == null) {
                string = "";
            }
            PrefsHolder prefsHolder3 = this.prefs;
            if (prefsHolder3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            String string2 = prefsHolder3.sharedPrefs.getString("device_name", "");
            String subtitle = string + " · " + (string2 != null ? string2 : fallback);
            CompositionLocal localColors = LocalColors.CURRENT;
            TextLabel.show(subtitle, null, ((ColorScheme) composer.consume(localColors)).subtle, ComposeUtils.sp(13), null, null, 0L, 0L, 0, false, 0, 0, null, composer, 3072, 0, 131058);
            // Each end(true) closes the most recently started node, so node starts and ends must
            // stay paired and nested in reverse order.
            composer.end(true);
            ComposableLambda labelContent = ComposableSingletons.signOutLambda;
            Buttons.iconButton(onSignOut, null, false, null, null, null, labelContent, composer, flags & 0xe | 0x30000000, 6);
            composer.end(true);
            Modifier fillWidth = SizeKt.FillWholeMaxWidth;
            Buttons.surface(fillWidth, null, null, null, ComposableLambdas.composableLambda(-292494326, new StatusCard(this, snapshot), composer), composer, 196614);
            RowMeasurePolicy rowPolicy2 = Row.rowPolicy(row, verticalAlignment, composer, 48);
            int switchRowHash = composer.compoundKeyHash;
            CompositionContext currentCompositionContext4 = composer.currentCompositionContext();
            Modifier materialize4 = ModifierLayout.materialize(composer, modifier);
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            Composables.updateNode(composer, rowPolicy2, setMeasurePolicy);
            Composables.updateNode(composer, currentCompositionContext4, setCompositionContext);
            if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), Integer.valueOf(switchRowHash))) {
                Reconciler.reconcile(switchRowHash, composer, switchRowHash, setKeyHash);
            }
            Composables.updateNode(composer, materialize4, setModifier);
            if (!(weight > 0.0)) {
                throw new IllegalArgumentException("invalid weight 1.0; must be greater than zero");
            }
            LayoutWeightElement element2 = new LayoutWeightElement(1.0F, true);
            MeasurePolicy rememberPolicy3 = Layouts.rememberPolicy(column, composer, 0);
            int switchLabelHash = composer.compoundKeyHash;
            CompositionContext currentCompositionContext5 = composer.currentCompositionContext();
            Modifier materialize5 = ModifierLayout.materialize(composer, element2);
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            Composables.updateNode(composer, rememberPolicy3, setMeasurePolicy);
            Composables.updateNode(composer, currentCompositionContext5, setCompositionContext);
            if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), Integer.valueOf(switchLabelHash))) {
                Reconciler.reconcile(switchLabelHash, composer, switchLabelHash, setKeyHash);
            }
            Composables.updateNode(composer, materialize5, setModifier);
            TextLabel.show("Use mobile data only", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
            TextLabel.show("Websites see your mobile network even when Wi-Fi is on", null, ((ColorScheme) composer.consume(localColors)).subtle, ComposeUtils.sp(12), null, null, 0L, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131058);
            composer.end(true);
            boolean forced = ((Boolean) forceCellular.getValue()).booleanValue();
            composer.startReplaceableGroup(29019828);
            boolean changed = composer.changedInstance(this);
            Object rememberedValue2 = composer.rememberedValue();
            if (changed || rememberedValue2 == empty) {
                rememberedValue2 = new CellularPrefHandler(this, forceCellular);
                composer.updateRememberedValue(rememberedValue2);
            }
            Function1 onForceCellularChange = (Function1) rememberedValue2;
            composer.end(false);
            SwitchKt.Switch(forced, onForceCellularChange, null, !active, null, composer, 0);
            composer.end(true);
            // The two branches use different group keys, so switching between the active and
            // stopped buttons replaces their slots instead of reusing mismatched ones.
            if (active) {
                composer.startReplaceableGroup(-1670648674);
                composer.startReplaceableGroup(777393362);
                boolean changed2 = composer.changedInstance(this);
                Object rememberedValue3 = composer.rememberedValue();
                if (changed2 || rememberedValue3 == empty) {
                    // Runner 0 belongs to the button shown while active, and runner 1 to the
                    // button shown while stopped; each is rebuilt only when this activity changes.
                    rememberedValue3 = new ServiceActionRunner(0, this);
                    composer.updateRememberedValue(rememberedValue3);
                }
                Function0 stop = (Function0) rememberedValue3;
                composer.end(false);
                Buttons.textButton(stop, SizeKt.height(fillWidth, 52), false, null, null, null, null, ComposableSingletons.stopLambda, composer, 805306416, 4);
                composer.end(false);
            } else {
                composer.startReplaceableGroup(-1670484746);
                composer.startReplaceableGroup(777398954);
                boolean changed3 = composer.changedInstance(this);
                Object rememberedValue4 = composer.rememberedValue();
                if (changed3 || rememberedValue4 == empty) {
                    rememberedValue4 = new ServiceActionRunner(1, this);
                    composer.updateRememberedValue(rememberedValue4);
                }
                Function0 start = (Function0) rememberedValue4;
                composer.end(false);
                Buttons.button(start, SizeKt.height(fillWidth, 52), false, null, ButtonDefaults.elevation(composer), null, null, null, ComposableSingletons.startLambda, composer, 805306416, 492);
                composer.end(false);
            }
            TextLabel.show("Activity", null, 0L, 0L, TextDefaults.sectionStyle, null, 0L, 0L, 0, false, 0, 0, null, composer, 196614, 0, 131038);
            LazyListState rememberListState = ListStates.rememberListState(composer);
            // The effect is keyed on the log size, so it restarts whenever the number of entries
            // changes. LogEffect itself is rebuilt only when the log state or the list state
            // changes.
            Integer logSize = Integer.valueOf(((List) log.getValue()).size());
            composer.startReplaceableGroup(777411433);
            boolean changed4 = composer.changed(log) | composer.changed(rememberListState);
            Object rememberedValue5 = composer.rememberedValue();
            if (changed4 || rememberedValue5 == empty) {
                rememberedValue5 = new LogEffect(rememberListState, log, null);
                composer.updateRememberedValue(rememberedValue5);
            }
            Function2 effectBlock = (Function2) rememberedValue5;
            composer.end(false);
            Composables.effect(composer, logSize, effectBlock);
            if (!(weight > 0.0)) {
                throw new IllegalArgumentException("invalid weight 1.0; must be greater than zero");
            }
            // The log list passes false as the second argument of its weight element, while the
            // weighted columns above pass true.
            Modifier logModifier = fillWidth.then(new LayoutWeightElement(1.0F, false));
            composer.startReplaceableGroup(777416522);
            boolean changed5 = composer.changed(log);
            Object rememberedValue6 = composer.rememberedValue();
            if (changed5 || rememberedValue6 == empty) {
                // Rebuilt whenever the log state changes. Tag 4 keeps it distinct from the sign-in
                // field binders.
                rememberedValue6 = new TextFieldBinder(log, 4);
                composer.updateRememberedValue(rememberedValue6);
            }
            Function1 logRows = (Function1) rememberedValue6;
            composer.end(false);
            LazyLists.lazyColumn(logModifier, rememberListState, null, null, null, null, false, logRows, composer, 0);
            composer.end(true);
        }
        RecomposeScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new ActivityActionInvoker(this, onSignOut, changedFlags, 0);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // prefs must be assigned before content is set, so the screens never reach their null
        // prefs check.
        super.onCreate(savedInstanceState);
        this.prefs = new PrefsHolder(this);
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // request. Content is set right away without waiting for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 1);
        }
        MainContent mainContent = new MainContent(this, 2);
        ComposableLambda composable = new ComposableLambda(-344336907, true, mainContent);
        // If the content view's first child is already a ComposeHost, only its content is
        // replaced. The owner tags and setContentView are then skipped.
        View childAt = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ComposeHost host = null;
        if (childAt instanceof ComposeHost) {
            host = (ComposeHost) childAt;
        }
        if (host != null) {
            host.setParentCompositionContext(null);
            host.setContent(composable);
            return;
        }
        ComposeHost composeView = new ComposeHost(this);
        composeView.setParentCompositionContext(null);
        composeView.setContent(composable);
        View decorView = getWindow().getDecorView();
        // Each owner tag is set only when the lookup finds none, so an owner already attached
        // stays in place. The tags go on before setContentView so they are present when the host
        // is attached.
        if (ViewTreeLifecycleOwner.get(decorView) == null) {
            decorView.setTag(R.id.view_tree_lifecycle_owner, this);
        }
        if (SequencesKt.firstOrNull(SequencesKt.mapNotNull(SequencesKt.generateSequence(decorView, ViewTreeViewModelStoreOwner.parent), ViewTreeViewModelStoreOwner.owner)) == null) {
            decorView.setTag(R.id.view_tree_view_model_store_owner, this);
        }
        if (ComposeUtils.viewTreeOwner(decorView) == null) {
            decorView.setTag(R.id.view_tree_saved_state_registry_owner, this);
        }
        setContentView(composeView, ViewParams.DEFAULT);
    }
}
